/*
 * Wraps an AbsoluteMotion command for one print-unit direction: the range and move calls go
 * unchanged to the delegate, while the inherited base keeps an enabled/supported state derived
 * from listener callbacks.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

class AbsoluteMotionRestrictor extends AbstractCommandRestrictor implements AbsoluteMotion {

	/**
	 * Receives both calls of this wrapper, which adds no checks of its own before forwarding.
	 */
	private final AbsoluteMotion commandDelegate;

	AbsoluteMotionRestrictor(final PrintUnitToMotor.Direction direction, final AbsoluteMotion commandDelegate) {
		super(direction);
		this.commandDelegate = commandDelegate;
	}

	@Override
	public Listenable<IntRange> getIntRange() {
		return this.commandDelegate.getIntRange();
	}

	@Override
	public void triggerMoveAbsolute(final short absolutePositionMm) throws MachineException {
		this.commandDelegate.triggerMoveAbsolute(absolutePositionMm);
	}

}
