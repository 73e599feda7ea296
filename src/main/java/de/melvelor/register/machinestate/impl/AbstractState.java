package de.melvelor.register.machinestate.impl;

import de.melvelor.register.machinestate.statecontrol.MachineState;

/**
 * The abstract state from which all the other states extend, therefore
 * for new variables, interfaces... this abstract class shall be extended
 */

class AbstractState implements MachineState {
    /**
     * To check if it is the current state
     */
    protected final MachineStateProcessorImpl machineStateProcessor;

    /**
     * Constructs an abstract state
     * @param machine
     */
    protected AbstractState(MachineStateProcessorImpl machine){
        this.machineStateProcessor = machine;
    }

    /**
     * Checks if the current state is equal to this object
     * @return whether {@code this} is the current state of the machine
     */
    protected boolean isCurrentState() {
        // Each transition installs a new state object, so a reference kept from before a
        // transition fails this check.
        return machineStateProcessor.isCurrentState(this);
    }
}
