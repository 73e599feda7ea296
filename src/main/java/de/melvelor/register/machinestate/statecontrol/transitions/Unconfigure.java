package de.melvelor.register.machinestate.statecontrol.transitions;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Unconfigure returns nothing, so failure shows only as a thrown MachineException.
 */
public interface Unconfigure {

	/**
	 * Terminates the two parts of the machine; the Processors and the controller.
	 * 
	 * @throws MachineException
	 */
	public void unconfigure() throws MachineException;

}
