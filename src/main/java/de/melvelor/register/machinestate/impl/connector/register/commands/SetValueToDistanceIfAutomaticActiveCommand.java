/*
 * Watches one channel's controller state and runs a set-value-to-distance command on an executor,
 * but only when the state goes from externally disabled to not externally disabled. The previous
 * state is kept in automaticState. An executor must be set before such a transition arrives.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Executes the specified setValueToDistance command,
 * when a switch to the internal AutomaticState.ACTIVE is detected.
 */
public class SetValueToDistanceIfAutomaticActiveCommand implements Listener<ControllerState> {

	private static final Logger log = Logger.getLogger(SetValueToDistanceIfAutomaticActiveCommand.class);

	private Executor executor;
	private NoParameterCommand setValueToDistance;
	private int puIndex;

	private enum AutomaticState {
		UNDEFINED,
		ACTIVE,
		INACTIVE;
	}

	/**
	 * Starts UNDEFINED, so the first notification never triggers the command. For example, "not
	 * disabled" goes UNDEFINED to ACTIVE with no run, then "disabled" gives INACTIVE, and then
	 * "not disabled" again submits the command.
	 */
	private AutomaticState automaticState;

	public SetValueToDistanceIfAutomaticActiveCommand(NoParameterCommand setValueToDistance,
			int puIndex) {
		this.setValueToDistance = setValueToDistance;
		this.puIndex = puIndex;
		this.automaticState = AutomaticState.UNDEFINED;
	}

	@Override
	public void changed(ControllerState controllerState) {
		AutomaticState newAutomaticState = controllerState.isExternallyDisabled()?AutomaticState.INACTIVE:AutomaticState.ACTIVE;
		if (automaticState.equals(AutomaticState.INACTIVE) &&
				newAutomaticState.equals(AutomaticState.ACTIVE)) {
			// Runs asynchronously, so changed returns at once. A MachineException is logged on the
			// executor's thread instead of reaching the notifier.
			this.executor.execute(new Runnable(){
				@Override
				public void run() {
					try {
						log.debug("SetValutToDistance pu: " + puIndex);
						setValueToDistance.execute();
					}
					catch (MachineException e) {
						log.error("Caught exception", e);
					}
				}
			});
		}
		this.automaticState = newAutomaticState;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

}
