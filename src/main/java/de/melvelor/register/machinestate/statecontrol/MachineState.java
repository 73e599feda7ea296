package de.melvelor.register.machinestate.statecontrol;

/**
 * This class represents a state of the structural state machine. For now it does not have any meaning except distinguishing the states for the
 * state-specific interfaces.
 */
public interface MachineState {

}
