/*
 * Same start gating as MultipleExecuteAmrMachineStateListener, but around the command that
 * executes the ame and sets auto if that succeeds, with a MultipleAmrWorker as the worker. The
 * manager reports TRUE only while the command is ENABLED and the ame is INACTIVE, and the listener
 * mirrors that into the worker's command.
 */
package de.melvelor.register.machine.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.measurement.MultipleMSListenerMeasurableCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

/**
 * Provides a {@link MultipleAmrWorker} executing the ame and, on success,
 * setting auto. The worker gets the command assigned while
 * {@link MultipleAmrStartChangedManager} allows the start. Compare with
 * {@link MultipleExecuteAmrMachineStateListener}.
 * 
 */
public class MultipleWebsynchronAmrStartMachineStateListener extends MultipleMSListenerMeasurableCommon {

	public MultipleWebsynchronAmrStartMachineStateListener(Workers workers) {
		super(workers);
	}

	@Override
	protected NoParameterCommandWithResult<AmeStateTransition> getCommand(MeasurementCommands commands) {
		return commands.getExecuteAmeIfSuccessSetAuto();
	}

	@Override
	protected MSListenerProperties getPropertiesForCommand(final NoParameterCommandWithResult<AmeStateTransition> command,
			Listenable<AmeState> ameStateListenable) {
		MultipleAmrStartChangedManager changedManager = new MultipleAmrStartChangedManager(command, ameStateListenable);
		final MultipleAmrWorker multipleAmrWorker = new MultipleAmrWorker();
		Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
			@Override
			public void changed(Boolean enable) {
				// MultipleAmrWorker extends WorkerCommon, so setting the command also flips its
				// enabled property. Example: the ame turns active, the manager reports FALSE,
				// setCommand(null) sets enabled to FALSE, and Workers, if the worker is registered
				// there, drops it from its enabled set and turns NOT_ENABLED once no worker is
				// left; a later call then returns false without executing.
				if (enable.equals(Boolean.TRUE)) {
					multipleAmrWorker.setCommand(command);
				} else {
					multipleAmrWorker.setCommand(null);
				}
			}
		};
		MSListenerProperties properties = new MSListenerProperties(multipleAmrWorker);
		properties.addMultipleChangedManagerCommon(listener, changedManager);
		return properties;
	}
}
