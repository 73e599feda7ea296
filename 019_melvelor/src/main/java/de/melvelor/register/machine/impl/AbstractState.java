package de.melvelor.register.machine.impl;

import de.melvelor.register.machine.statecontrol.MachineState;

/**
 * Abstract implementation of State. Acts as delegate by implementing interface State.
 */
class AbstractState implements MachineState {

    protected final MachineImpl machine;

    protected AbstractState(MachineImpl machine) {
        this.machine = machine;
    }

    /**
     * State objects may outlive their turn; every transition checks this first so that a stale
     * instance does nothing.
     */
    protected boolean isCurrentState() {
        return machine.isCurrentState(this);
    }
}
