/*
 * Wraps an AbsoluteMotion command for one motor direction, passing the position range and move
 * requests straight to the delegate. Its enabled and supported state comes from
 * AbstractCommandRestrictor.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;

class AbsoluteMotionRestrictor extends AbstractCommandRestrictor implements AbsoluteMotion {

	private final AbsoluteMotion commandDelegate;

	AbsoluteMotionRestrictor(PrintUnitToMotor.Direction direction, AbsoluteMotion commandDelegate) {
		super(direction);
		this.commandDelegate = commandDelegate;
	}

	@Override
	public Listenable<IntRange> getIntRange() {
		return commandDelegate.getIntRange();
	}

	/**
	 * The position goes to the delegate unchanged, and any MachineException it throws reaches the
	 * caller.
	 */
	@Override
	public void triggerMoveAbsolute(short absolutePositionMm) throws MachineException {
		commandDelegate.triggerMoveAbsolute(absolutePositionMm);
	}

}
