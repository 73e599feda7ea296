package de.melvelor.register.machine.statecontrol.states;

import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.transitions.StartHoming;
import de.melvelor.register.machine.statecontrol.transitions.Unconfigure;

/**
 * Das Finished Interface
 */
public interface Finished extends MachineState, Unconfigure, StartHoming {

}
