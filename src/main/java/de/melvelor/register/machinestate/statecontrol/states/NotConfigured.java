/*
 * A machine state that exposes just the Configure transition.
 */
package de.melvelor.register.machinestate.statecontrol.states;

import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.transitions.Configure;

public interface NotConfigured extends MachineState, Configure {

}
