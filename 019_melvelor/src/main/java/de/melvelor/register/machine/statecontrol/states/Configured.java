package de.melvelor.register.machine.statecontrol.states;

import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.transitions.Finish;
import de.melvelor.register.machine.statecontrol.transitions.StartControlling;
import de.melvelor.register.machine.statecontrol.transitions.UpdateConfiguration;

/**
 * Das Configured Interface
 */
public interface Configured extends MachineState, Finish, StartControlling, UpdateConfiguration {

}
