package de.melvelor.register.machine.statecontrol;

/**
 * Das MachineState Interface
 */
public interface MachineState {

}
