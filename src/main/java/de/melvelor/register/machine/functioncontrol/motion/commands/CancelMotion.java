/*
 * Stops the running motion through a single call that can fail with MachineException.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Command to cancel the motion.
 * 
 */
public interface CancelMotion extends Command {

	public void cancelMotion() throws MachineException;

}
