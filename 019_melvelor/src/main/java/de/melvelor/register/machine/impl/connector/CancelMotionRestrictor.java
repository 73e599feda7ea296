/*
 * Wraps a CancelMotion command so that it gains the restrictor base's enabled/supported state for
 * its direction; cancelMotion forwards straight to the wrapped command, and any MachineException
 * propagates.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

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
