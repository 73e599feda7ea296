/*
 * Wraps a CancelMotion command for one print-unit direction, passing cancelMotion straight to the
 * delegate while the inherited base tracks the command's enabled/supported state.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;

class CancelMotionRestrictor extends AbstractCommandRestrictor implements CancelMotion {

	private final CancelMotion commandDelegate;

	CancelMotionRestrictor(final PrintUnitToMotor.Direction direction, final CancelMotion commandDelegate) {
		super(direction);
		this.commandDelegate = commandDelegate;
	}

	@Override
	public void cancelMotion() throws MachineException {
		// Any MachineException from the delegate propagates unchanged.
		this.commandDelegate.cancelMotion();
	}

}
