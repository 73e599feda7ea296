/*
 * Runs a MultipleAbortCommand on a rising edge and, on a falling edge, runs it again only while
 * the command reports status ACTIV. A status listener added in the constructor keeps the latest
 * status under a monitor, because the command's notifications write it and the signal listener
 * reads it. dispose shuts down the executor and then removes that listener.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;

class RisingExecuteFallingAbortSignalCommandExecutor extends CommandExecutor {
	
	private final MultipleAbortCommand command;
	private MultipleAbortCommand.Status currentStatus;
	private final Object monitor;
	
	private final Listenable.Listener<MultipleAbortCommand.Status> statusListener =
			new Listenable.Listener<MultipleAbortCommand.Status>() {

		@Override
		public void changed(final MultipleAbortCommand.Status status) {
			
			synchronized (monitor) {
				currentStatus = status;
			}
		}
	};
	private final CommandExecutorStrategy risingCommandExecutorStrategy =
			new CommandExecutorStrategy() {
		
		@Override
		public boolean isExecuteCommand(boolean signal) {
			
			final boolean execute;
			if (signal) {
				execute = true;
			} else {
				//Do not execute if signal was changed to false and command is in status abort.
				synchronized (monitor) {
					// Example: true then false while the status is ACTIV runs the command a second
					// time; any other status skips it.
					execute = currentStatus.equals(MultipleAbortCommand.Status.ACTIV);	
				}	
			}
			
			return execute;
		}
	};
	
	/**
	 * To be used with convenience commands:
	 * MultipleAutoControlModeWebsynchronFixColourDelay
	 */
	RisingExecuteFallingAbortSignalCommandExecutor(final MultipleAbortCommand command, 
			final String threadName) {
		super(command, threadName);
		
		monitor = new Object();
		
		// Connector to command
		this.command = command;
		this.command.getListenable().addListener(statusListener);
		
		super.setCommandExecutorStrategy(risingCommandExecutorStrategy);
	}
	
	@Override
	void dispose() {
		super.dispose();
		command.getListenable().removeListener(statusListener);
	}
}
