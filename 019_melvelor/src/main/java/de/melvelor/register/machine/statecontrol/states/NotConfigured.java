package de.melvelor.register.machine.statecontrol.states;

import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.transitions.Configure;

/**
 * Das NotConfigured Interface
 */
public interface NotConfigured extends MachineState, Configure {

}
