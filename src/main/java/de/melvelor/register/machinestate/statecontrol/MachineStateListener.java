package de.melvelor.register.machinestate.statecontrol;

/**
 * Notified with the new state first and the previous state second.
 */
public interface MachineStateListener {

	/**
	 * The call-back method for machine state changes.
	 */
	public void changeMachineState(MachineState newState, MachineState oldState);

}
