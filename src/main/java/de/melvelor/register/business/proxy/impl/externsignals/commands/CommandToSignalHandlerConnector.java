/*
 * Ties one command and one input signal to a single OnEdgeChangedExecuteCommand through three
 * listener registrations, and removes them again on disconnect.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.machine.processor.api.Command;

class CommandToSignalHandlerConnector {
	
	private final Command command;
	private final InputSignal inputSignal;
	private final OnEdgeChangedExecuteCommand signalHandler;
	
	CommandToSignalHandlerConnector(Command command, InputSignal inputSignal, OnEdgeChangedExecuteCommand signalHandler) {
		this.command = command;
		this.inputSignal = inputSignal;
		this.signalHandler = signalHandler;
	}
	
	/**
	 * The handler ignores signals until it has cached an enabled command state and a supported
	 * flag, which arrive through the first two listeners.
	 */
	void connect() {
		command.getEnabledSupportedListenable().addListener(signalHandler.getCommandEnabledSupportedListener());
		inputSignal.getSupportedListenable().addListener(signalHandler.getTriggerBySignalSupportedListener());
		inputSignal.getSignalListenable().addListener(signalHandler.getSignalListener());
	}
	
	/**
	 * Removes the same listener instances that connect added, then shuts down the handler's
	 * executor, so reconnecting afterwards would leave a handler that can no longer run its
	 * command.
	 */
	void disconnect() {
		command.getEnabledSupportedListenable().removeListener(signalHandler.getCommandEnabledSupportedListener());
		inputSignal.getSignalListenable().removeListener(signalHandler.getSignalListener());
		inputSignal.getSupportedListenable().removeListener(signalHandler.getTriggerBySignalSupportedListener());
		signalHandler.dispose();
	}

}
