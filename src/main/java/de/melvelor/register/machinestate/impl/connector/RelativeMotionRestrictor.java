/*
 * A RelativeMotion that hands its direction to the AbstractCommandRestrictor base and forwards the
 * range and relative-move calls to the wrapped command.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;

class RelativeMotionRestrictor extends AbstractCommandRestrictor implements RelativeMotion {
    private final RelativeMotion commandDelegate;

    RelativeMotionRestrictor(PrintUnitToMotor.Direction direction, RelativeMotion commandDelegate) {
        super(direction);
        this.commandDelegate = commandDelegate;
    }

    @Override
    public Listenable<IntRange> getIntRange() {
        // Returns the delegate's range listenable itself, not a copy.
        return commandDelegate.getIntRange();
    }

    @Override
    public void triggerMoveRelative(int relativeDistanceMm) throws MachineException {
        // Forwards the distance unchanged, and any MachineException from the delegate passes to
        // the caller.
        commandDelegate.triggerMoveRelative(relativeDistanceMm);
    }
}
