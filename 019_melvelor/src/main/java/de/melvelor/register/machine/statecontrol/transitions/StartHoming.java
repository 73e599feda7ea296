package de.melvelor.register.machine.statecontrol.transitions;

/**
 * Das StartHoming-Interface
 */
public interface StartHoming {

}
