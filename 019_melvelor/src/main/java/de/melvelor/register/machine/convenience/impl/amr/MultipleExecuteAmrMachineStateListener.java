/*
 * Supplies workers that run the execute-ame command only while starting it is allowed. The two
 * overridden hooks serve the base class: getCommand picks the command, and getPropertiesForCommand
 * wraps it in a MultipleAmrStartChangedManager fed by the ame state, plus a listener that hands
 * the command to a plain worker on TRUE and takes it away on FALSE. The manager reports nothing
 * until both the enabled state and the ame state are known, then TRUE only if the command is
 * ENABLED and the ame is INACTIVE.
 */
package de.melvelor.register.machine.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.PlainWorkerForNoParameterCommandWithResult;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.measurement.MultipleMSListenerMeasurableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

/**
 * Provides a plain worker executing the ame. The worker gets the command
 * assigned while {@link MultipleAmrStartChangedManager} allows the start.
 */
public class MultipleExecuteAmrMachineStateListener extends MultipleMSListenerMeasurableCommon {

	public MultipleExecuteAmrMachineStateListener(Workers workers) {
		super(workers);
	}

	@Override
	protected NoParameterCommandWithResult<AmeStateTransition> getCommand(MeasurementCommands commands) {
		// Picks the plain execute-ame command, unlike the sibling listener, which takes the
		// variant that sets auto on success.
		return commands.getExecuteAme();
	}

	@Override
	protected MSListenerProperties getPropertiesForCommand(
			final NoParameterCommandWithResult<AmeStateTransition> command, Listenable<AmeState> ameStateListenable) {
		// Each command gets its own manager; this method does not call connect, so the ame state
		// listener is added only once connect runs.
		MultipleAmrStartChangedManager changedManager = new MultipleAmrStartChangedManager(command, ameStateListenable);
		final PlainWorkerForNoParameterCommandWithResult<AmeStateTransition> plainWorker = new PlainWorkerForNoParameterCommandWithResult<AmeStateTransition>();
		Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
			@Override
			public void changed(Boolean enable) {
				if (enable.equals(Boolean.TRUE)) {
					plainWorker.setCommand(command);
				} else {
					plainWorker.setCommand(null);
				}
			}
		};
		MSListenerProperties properties = new MSListenerProperties(plainWorker);
		properties.addMultipleChangedManagerCommon(listener, changedManager);
		return properties;
	}
}
