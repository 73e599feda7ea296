package de.melvelor.register.machinestate.statecontrol.transitions;

/**
 * Declares no method, so implementing it adds no behaviour yet.
 */
public interface StartHoming {
	// TODO Incorporate StartHoming in StateReady (more precisely: in the InitMachine sequence)
}
