/*
 * None of the Configured, Controlling, Finished or NotConfigured states extend this transition.
 */
package de.melvelor.register.machine.statecontrol.transitions;

import de.melvelor.register.machine.MachineException;

/**
 * Das GetReady-Interface
 */
public interface GetReady {
    void getReady() throws MachineException;
}
