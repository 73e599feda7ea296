package de.melvelor.register.machine.processor.api.motion.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Possibility to cancel/stop an absolute/relative motion.
 */
public interface CancelMotion extends Command {

	/**
	 * Cancel/stop an absolute/relative motion.
	 * 
	 * @throws MachineException
	 */
	void cancelMotion() throws MachineException;
}
