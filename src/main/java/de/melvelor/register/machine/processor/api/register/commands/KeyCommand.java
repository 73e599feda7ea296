package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Command to press (start) or release (stop) specific actions.
 */
public interface KeyCommand {

	/**
	 * Command to press (start) the action.
	 * 
	 * @throws MachineException
	 *             If the action is already active.
	 */
	void keyPressed() throws MachineException;

	/**
	 * Command to release (stop) the action.
	 * 
	 * @throws MachineException
	 *             If the action is not active.
	 */
	void keyReleased() throws MachineException;
}
