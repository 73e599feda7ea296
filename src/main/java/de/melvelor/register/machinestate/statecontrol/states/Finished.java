/*
 * A machine state that also exposes the Unconfigure and StartHoming transitions, the calls offered
 * once finished.
 */
package de.melvelor.register.machinestate.statecontrol.states;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.StartHoming;
import de.melvelor.register.machinestate.statecontrol.transitions.Unconfigure;

public interface Finished extends MachineState, Unconfigure, StartHoming {

}
