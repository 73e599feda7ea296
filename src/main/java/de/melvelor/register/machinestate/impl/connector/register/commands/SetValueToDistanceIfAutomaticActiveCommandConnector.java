/*
 * Owns one SetValueToDistanceIfAutomaticActiveCommand for a channel index and attaches it to a
 * controller-state listenable. The command is created once in the constructor, so its remembered
 * automatic state survives a disconnect followed by a later connect.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;

/**
 * Adds this command as listener to the given controllerStateListenable.
 */
public class SetValueToDistanceIfAutomaticActiveCommandConnector implements
		RestrictorConnector {

	private ExecutorService executorService;
	private SetValueToDistanceIfAutomaticActiveCommand command;
	private Listenable<ControllerState> controllerStateListenable;

	public SetValueToDistanceIfAutomaticActiveCommandConnector(
			int puIndex,
			NoParameterCommand setValueToDistanceCommand,
			ExecutorService executorService,
			Listenable<ControllerState> controllerStateListenable) {
		this.command = new SetValueToDistanceIfAutomaticActiveCommand(
						setValueToDistanceCommand,
						puIndex);
		this.executorService = executorService;
		this.controllerStateListenable = controllerStateListenable;
	}

	@Override
	public void connect() {
		// The executor is set before the listener is added, so no notification can reach the
		// command while its executor is null.
		this.command.setExecutor(executorService);
		controllerStateListenable.addListener(command);
	}

	@Override
	public void disconnect() {
		// This is the reverse order of connect: the listener is removed first, then the executor
		// is cleared.
		controllerStateListenable.removeListener(command);
		this.command.setExecutor(null);
	}

}
