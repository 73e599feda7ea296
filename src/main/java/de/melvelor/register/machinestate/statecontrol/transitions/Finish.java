package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Finish returns nothing, so failure shows only as a thrown MachineException.
 */
public interface Finish {

	/**
	 * Sends the {@link FinishCommand} to all machine parts
	 * 
	 * @throws MachineException
	 */
	public void finish() throws MachineException;

}
