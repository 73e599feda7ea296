/*
 * Wraps a relative motion command for one print-unit-to-motor direction. The direction goes to the
 * restrictor base, and both the range listenable and each relative move are forwarded unchanged to
 * the wrapped command.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;

/**
 * Restricting wrapper for {@link RelativeMotion} which delegates to the wrapped command.
 */
class RelativeMotionRestrictor extends AbstractCommandRestrictor implements RelativeMotion {

    private final RelativeMotion commandDelegate;

    RelativeMotionRestrictor(final PrintUnitToMotor.Direction direction, final RelativeMotion commandDelegate) {
	super(direction);
	this.commandDelegate = commandDelegate;
    }

    @Override
    public Listenable<IntRange> getIntRange() {
	return commandDelegate.getIntRange();
    }

    @Override
    public void triggerMoveRelative(final int relativeDistanceMm) throws MachineException {
	// The distance in millimetres reaches the delegate unchanged, and a MachineException thrown
	// there propagates to the caller.
	commandDelegate.triggerMoveRelative(relativeDistanceMm);
    }

}
