/*
 * Offered only by the Configured state, and failures surface as MachineException.
 */
package de.melvelor.register.machine.statecontrol.transitions;

import de.melvelor.register.machine.MachineException;

/**
 * Das StartControlling-Interface
 */
public interface StartControlling {
    void startControlling() throws MachineException;
}
