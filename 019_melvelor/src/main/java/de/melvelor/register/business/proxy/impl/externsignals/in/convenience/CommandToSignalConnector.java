/*
 * Wires one command executor to one command and one input signal. connect registers the executor's
 * three listeners on the command's enabled state and on the signal's supported flag and value;
 * disconnect removes the same listener instances. The executor hands out the same final listener
 * objects each time, which lets each removal match its registration.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.machine.functioncontrol.Command;

class CommandToSignalConnector {
	private final CommandExecutor commandExecutor;
	private final InputSignal inputSignal;
	private final Command command;

	CommandToSignalConnector(Command command, InputSignal inputSignal, CommandExecutor commandExecutor) {
		this.command = command;
		this.inputSignal = inputSignal;
		this.commandExecutor = commandExecutor;
	}

	void connect() {
		command.getEnabledSupportedListenable().addListener(commandExecutor.getCommandEnabledSupportedListener());
		inputSignal.getSupportedListenable().addListener(commandExecutor.getTriggerBySignalSupportedListener());
		inputSignal.getSignalListenable().addListener(commandExecutor.getSignalListener());
	}

	void disconnect() {
		command.getEnabledSupportedListenable().removeListener(commandExecutor.getCommandEnabledSupportedListener());
		inputSignal.getSignalListenable().removeListener(commandExecutor.getSignalListener());
		inputSignal.getSupportedListenable().removeListener(commandExecutor.getTriggerBySignalSupportedListener());
	}
}
