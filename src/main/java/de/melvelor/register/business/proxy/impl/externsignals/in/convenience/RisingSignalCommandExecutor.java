/*
 * Runs its command when the signal changes to true; the strategy returns the signal itself, so a
 * change to false never executes.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Triggers the command on a rising signal.
 */
class RisingSignalCommandExecutor extends CommandExecutor {
	
	private final CommandExecutorStrategy risingCommandExecutorStrategy = 
			new CommandExecutorStrategy() {
		
		@Override
		public boolean isExecuteCommand(boolean signal) {
			return signal;
		}
	};
	
	RisingSignalCommandExecutor(final NoParameterCommand command, final String threadName) {
		super(command, threadName);
		super.setCommandExecutorStrategy(risingCommandExecutorStrategy);
	}
}
