/*
 * Offered by the Finished state, and failures surface as MachineException.
 */
package de.melvelor.register.machine.statecontrol.transitions;

import de.melvelor.register.machine.MachineException;

/**
 * DAS Unconfigure-Interface
 */
public interface Unconfigure {
    void unconfigure() throws MachineException;
}
