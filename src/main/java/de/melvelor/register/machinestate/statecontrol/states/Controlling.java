/*
 * A machine state that also exposes the Finish and UpdateConfiguration transitions, the calls
 * offered while controlling.
 */
package de.melvelor.register.machinestate.statecontrol.states;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.Finish;
import de.melvelor.register.machinestate.statecontrol.transitions.UpdateConfiguration;

public interface Controlling extends MachineState, Finish, UpdateConfiguration {

}
