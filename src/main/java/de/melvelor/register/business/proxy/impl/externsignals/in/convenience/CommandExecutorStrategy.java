package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

/**
 * Decides, for each changed signal value, whether it is an edge that starts the command.
 */
interface CommandExecutorStrategy {
	
	/**
	 * This method will be called if the triggering signal changes.
	 * 
	 * @param signal True or false
	 * @return True if the command should be executed.
	 */
	boolean isExecuteCommand(boolean signal);
}
