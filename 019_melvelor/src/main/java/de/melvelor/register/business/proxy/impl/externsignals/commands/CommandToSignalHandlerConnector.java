/*
 * Ties one command and one input signal to a handler by registering the handler's three listeners:
 * the command's enabled state, the signal's support flag and the signal level itself. connect adds
 * all three, and disconnect removes them and then disposes the handler.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Connects a command with an external signal and connects them.
 *
 */
class CommandToSignalHandlerConnector {

    private final OnEdgeChangedExecuteCommand signalHandler;

    private final InputSignal inputSignal;

    private final Command command;

    CommandToSignalHandlerConnector(Command command, InputSignal inputSignal,
            OnEdgeChangedExecuteCommand signalHandler) {
        this.command = command;
        this.inputSignal = inputSignal;
        this.signalHandler = signalHandler;
    }

    void connect() {
        command.getEnabledSupportedListenable().addListener(signalHandler.getCommandEnabledSupportedListener());
        inputSignal.getSupportedListenable().addListener(signalHandler.getTriggerBySignalSupportedListener());
        inputSignal.getSignalListenable().addListener(signalHandler.getSignalListener());
    }

    void disconnect() {
        command.getEnabledSupportedListenable().removeListener(signalHandler.getCommandEnabledSupportedListener());
        // The signal listener is removed before the support listener, so no signal is handled
        // while its support flag has stopped being updated.
        inputSignal.getSignalListenable().removeListener(signalHandler.getSignalListener());
        inputSignal.getSupportedListenable().removeListener(signalHandler.getTriggerBySignalSupportedListener());

        // Comes last, after every listener is removed, so no further signal reaches the handler
        // once its executor is shut down.
        signalHandler.dispose();
    }
}
