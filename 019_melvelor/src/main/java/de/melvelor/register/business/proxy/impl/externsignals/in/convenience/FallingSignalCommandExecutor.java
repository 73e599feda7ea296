/*
 * Command executor whose strategy accepts only a false signal value, so the command runs on a
 * change to false once it is enabled and triggering is supported.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class FallingSignalCommandExecutor extends CommandExecutor {
	private final CommandExecutorStrategy fallingCommandExecutorStrategy = new CommandExecutorStrategy() {
		@Override
		public boolean isExecuteCommand(boolean signal) {
			// E.g. a change from true to false returns true here; a change from false to true
			// returns false.
			return !signal;
		}
	};
	
	FallingSignalCommandExecutor(NoParameterCommand command, String threadName) {
		super(command, threadName);
		super.setCommandExecutorStrategy(fallingCommandExecutorStrategy);
	}
}
