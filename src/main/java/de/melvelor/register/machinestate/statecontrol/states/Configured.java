/*
 * A machine state that also exposes the Finish, StartControlling and UpdateConfiguration
 * transitions, which are the calls offered while configured.
 */
package de.melvelor.register.machinestate.statecontrol.states;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.Finish;
import de.melvelor.register.machinestate.statecontrol.transitions.StartControlling;
import de.melvelor.register.machinestate.statecontrol.transitions.UpdateConfiguration;

public interface Configured extends MachineState, Finish, StartControlling, UpdateConfiguration {

}
