/*
 * Runs its command when the signal changes to false; the strategy returns the inverted signal, so
 * a change from true to false yields true and a change to true yields false.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Triggers the command on a falling signal.
 */
class FallingSignalCommandExecutor extends CommandExecutor {
	
	private final CommandExecutorStrategy fallingCommandExecutorStrategy = 
			new CommandExecutorStrategy() {
		
		@Override
		public boolean isExecuteCommand(boolean signal) {
			return !signal;
		}
	};
	
	FallingSignalCommandExecutor(final NoParameterCommand command, final String threadName) {
		super(command, threadName);
		super.setCommandExecutorStrategy(fallingCommandExecutorStrategy);
	}
}
