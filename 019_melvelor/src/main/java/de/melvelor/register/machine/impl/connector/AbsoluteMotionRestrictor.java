/*
 * Exposes an AbsoluteMotion command through the restrictor base. Range queries and absolute moves
 * pass straight to the wrapped command, while the base class works out this command's
 * enabled/supported state from the register channel of its motor direction.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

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

    @Override
    public void triggerMoveAbsolute(short absolutePositionMm) throws MachineException {
        // The position in millimetres is forwarded unchanged as a short, and any MachineException
        // from the delegate propagates to the caller.
        commandDelegate.triggerMoveAbsolute(absolutePositionMm);
    }
}
