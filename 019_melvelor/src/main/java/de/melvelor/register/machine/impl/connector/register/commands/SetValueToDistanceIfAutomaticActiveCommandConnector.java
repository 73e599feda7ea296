/*
 * Creates a SetValueToDistanceIfAutomaticActiveCommand for one PU and attaches it to that PU's
 * channel process data. That command runs the given command on the executor only when the channel
 * goes from externally disabled to enabled.
 */
package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;

/**
 * Verbindet dem Pu mit dem {@link SetValueToDistanceIfAutomaticActiveCommand}, der die 
 * Ausführung des {@link ControlUnitCommands}-Kommandos {@code setValueToDistance}
 * steuert.
 *
 */
public class SetValueToDistanceIfAutomaticActiveCommandConnector implements RestrictorConnector {
	
	private ExecutorService executorService;
	private SetValueToDistanceIfAutomaticActiveCommand command;
	private Listenable<ChannelProcessData> channelProcessDataListenable;

	/**
	 * Konstruktor.
	 * @param puIndex PU-Index.
	 * @param command Deleget-Kommando.
	 * @param executorService
	 * @param channelProzessDataListenable
	 */
	public SetValueToDistanceIfAutomaticActiveCommandConnector(int puIndex, NoParameterCommand command, ExecutorService executorService, Listenable<ChannelProcessData> channelProzessDataListenable) {
		// The listener starts in UNDEFINED state, so the first notification never triggers the
		// command. Only a later change from disabled to enabled does.
		this.command = new SetValueToDistanceIfAutomaticActiveCommand(command, puIndex);
		this.executorService = executorService;
		this.channelProcessDataListenable = channelProzessDataListenable;
	}

	@Override
	public void connect() {
		// The executor is set before the listener is added, so a notification that arrives at once
		// never finds a null executor.
		command.setExecutor(executorService);
		channelProcessDataListenable.addListener(command);
	}

	@Override
	public void disconnect() {
		// The listener is removed before the executor is cleared. In the reverse order, a
		// transition arriving in between would call execute on null.
		channelProcessDataListenable.removeListener(command);
		command.setExecutor(null);
	}

}
