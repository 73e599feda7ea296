/*
 * Finish transition, offered by both the Configured and Controlling states.
 */
package de.melvelor.register.machine.statecontrol.transitions;

import de.melvelor.register.machine.MachineException;

/**
 * Das Finish-Interface
 */
public interface Finish {
    void finish() throws MachineException;
}
