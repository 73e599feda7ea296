package de.melvelor.register.machine.statecontrol.states;

import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.transitions.Finish;
import de.melvelor.register.machine.statecontrol.transitions.UpdateConfiguration;

/**
 * Das Controlling Interface
 */
public interface Controlling extends MachineState, Finish, UpdateConfiguration {

}
