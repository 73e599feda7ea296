/*
 * Ties one command and one input signal to a CommandExecutor by adding the executor's three
 * listeners: one to the command's enabled-state listenable and two to the signal's supported and
 * value listenables. disconnect removes the same three listener instances. This works because the
 * executor's getters return the same final objects each time.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.machine.processor.api.Command;

class CommandToSignalConnector {
	private final CommandExecutor commandExecutor;
	private final InputSignal inputSignal;
	private final Command command;
	
	CommandToSignalConnector(final Command command, final InputSignal inputSignal, 
			CommandExecutor commandExecutor) {
		this.command = command;
		this.inputSignal = inputSignal;
		this.commandExecutor = commandExecutor;
	}
	
	void connect() {
		command.getEnabledSupportedListenable().addListener(commandExecutor.
				getCommandEnabledSupportedListener());
		inputSignal.getSupportedListenable().addListener(commandExecutor.
				getTriggerBySignalSupportedListener());
		inputSignal.getSignalListenable().addListener(
				commandExecutor.getSignalListener());
	}
	
	void disconnect() {
		command.getEnabledSupportedListenable().removeListener(commandExecutor.
				getCommandEnabledSupportedListener());
		inputSignal.getSignalListenable().removeListener(
				commandExecutor.getSignalListener());
		inputSignal.getSupportedListenable().removeListener(commandExecutor.
				getTriggerBySignalSupportedListener());
	}
}
