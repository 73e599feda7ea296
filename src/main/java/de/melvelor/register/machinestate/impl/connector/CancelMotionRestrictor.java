/*
 * Wraps a CancelMotion command for one motor direction. Cancel requests go straight to the
 * delegate, and the enabled and supported state comes from AbstractCommandRestrictor.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;

class CancelMotionRestrictor extends AbstractCommandRestrictor implements CancelMotion {

	private final CancelMotion commandDelegate;

	CancelMotionRestrictor(PrintUnitToMotor.Direction direction, CancelMotion commandDelegate) {
		super(direction);
		this.commandDelegate = commandDelegate;
	}

	@Override
	public void cancelMotion() throws MachineException {
		commandDelegate.cancelMotion();
	}

}
