/*
 * Restores remembered register-control settings onto a freshly configured machine by running one
 * task per register control in parallel on a supplied executor. Each task first reapplies the
 * measurand selection mode, then handles the length channel and then the side channel of its
 * control unit. For each channel it restores the target position, the tuning factor and the
 * controller-disabled state, all read from a MemorableMachineState keyed by real-time channel
 * index. adjustRegisterControls waits for all tasks, gathers every failure into one message and
 * throws a single MachineException if any task failed.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationMotionInter;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.ControlTuningFactors;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Stateless apart from its two collaborators, so one instance can serve a single
 * adjustRegisterControls call. The private helpers are called only from the tasks built there.
 */
class UpdateConTraRegisterControlls {
	private final static Logger log = Logger
			.getLogger(UpdateConTraRegisterControlls.class);

	private final MachineStateProcessorImpl machineStateProcessor;
	/**
	 * Supplied by the caller and never shut down here; the caller owns its lifecycle.
	 */
	private final ExecutorService executorService;

	UpdateConTraRegisterControlls(
			MachineStateProcessorImpl machineStateProcessor,
			ExecutorService executorService) {
		this.machineStateProcessor = machineStateProcessor;
		this.executorService = executorService;
	}

	/**
	 * Prueft ob presettingPosition (= letzte Sollposition) gesetzt ist und setzt diese
	 * ggf. fuer den Rollenhalter (Soll-) Position.
	 * 
	 * @param channelIndex
	 * @param configurationMotion
	 * @param machineState
	 */
	private void adjustPresettingPosition(int channelIndex,
			ConfigurationMotionInter configurationMotion,
			MemorableMachineState machineState) {
		Double presettingPosition = machineState
				.getPresettingPosition(channelIndex);
		// A null position means nothing was remembered for this channel, so the target from the
		// new configuration stays in place.
		if (null == presettingPosition) {
			return;
		}
		configurationMotion.setTargetPositionMm(presettingPosition.doubleValue());
	}

	/**
	 * Prueft, ob unter channelIndex ein Eintrag zum Abschaltzustand des Reglers
	 * gemerkt wurde. Fehlt der Eintrag, wird der Regler per disable abgeschaltet. Ist
	 * er vorhanden, das Umschalten des Reglermodus aber nicht unterstuetzt, wird der
	 * Eintrag entfernt und der Regler ebenfalls abgeschaltet.
	 * 
	 * @param channelIndex
	 * @param commands
	 * @param machineState
	 * @throws MachineException
	 */
	private void adjustControllerDisabled(int channelIndex,
			ChannelCommands commands, MemorableMachineState machineState)
			throws MachineException {
		// No remembered entry for this channel means the controller is switched off
		// unconditionally.
		if (!machineState.getContainsControllerDisabled(channelIndex)) {
			commands.getDisableController().execute();
			return;
		}
		// When an entry exists but the controller mode cannot be toggled, the entry is dropped and
		// the controller is disabled as well. When toggling is supported, the method leaves the
		// controller as the new configuration set it up.
		if (EnabledSupported.NOT_SUPPORTED.equals(commands
				.getToggleControllerMode().getEnabledSupportedListenable()
				.readAdmitNullValue())) {
			machineState.removeFromControllerDisabledMap(channelIndex);
			commands.getDisableController().execute();
			return;
		}
	}

	private boolean controlParameterSetsEqual(
			MemorableControlTuningData memorableControlTuningData,
			RegisterControlConfiguration registerControlConfiguration) {
		// Both the forward and the backward parameter set must match. A match on only one of them
		// is treated as a mismatch, so the default tuning factor is used.
		return memorableControlTuningData
				.getForwardControlParameterSet() == registerControlConfiguration
				.getControlParameterSetForward()
				&& memorableControlTuningData
						.getBackwardControlParameterSet() == registerControlConfiguration
						.getControlParameterSetBackward();
	}

	/**
	 * Wenn das Tuning des Reglers moeglich ist, wird der gemerkte Tuning-Faktor gesetzt,
	 * falls die gemerkten Regler-Parametersaetze mit den aktuell in der Konfiguration
	 * hinterlegten uebereinstimmen. Ansonsten wird der Standard-Tuning-Faktor gesetzt.
	 * 
	 * @param setControlTuningFactor
	 * @param memorableControlTuningData
	 * @param registerControlConfiguration
	 * @throws MachineException
	 */
	private void adjustControllerTuningFactor(
			SetControlTuningFactor setControlTuningFactor,
			MemorableControlTuningData memorableControlTuningData,
			RegisterControlConfiguration registerControlConfiguration)
			throws MachineException {
		// Anything other than ENABLED, including a null read or NOT_SUPPORTED, leaves the tuning
		// factor untouched.
		if (!EnabledSupported.ENABLED.equals(setControlTuningFactor
				.getEnabledSupportedListenable().readAdmitNullValue())) {
			return;
		}
		// Nothing was remembered for this channel, so the factor from the new configuration stays.
		if (memorableControlTuningData == null) {
			return;
		}
		final int controlTuningFactor;
		// A remembered factor is only meaningful for the parameter sets it was tuned against. If
		// the job changed either set, the remembered value is discarded in favour of the default.
		if (controlParameterSetsEqual(memorableControlTuningData,
				registerControlConfiguration)) {
			controlTuningFactor = memorableControlTuningData
					.getControlTuningFactor();
		} else {
			controlTuningFactor = ControlTuningFactors
					.getDefaultControlTuningFactor();
		}
		setControlTuningFactor.setControlTuningFactor(controlTuningFactor);
	}

	/**
	 * Setzt ggf. den Mess-Groessen-Modus der alten Konfiguration (wenn dieser gesetzt
	 * ist), wenn er moeglich ist, sonst den Standard-Modus.
	 * 
	 * @param current
	 * @param commands
	 * @throws MachineException
	 */
	private void adjustMeasurandSelectionMode(MeasurandSelectionMode current,
			MeasurandSelectionCommands commands) throws MachineException {
		// No remembered mode, for example because the measurand was unreadable when the state was
		// saved, falls back to the default command.
		if (current == null) {
			commands.getDefault().execute();
			return;
		}
		final PropertyReader<EnabledSupported> propertyReader = new PropertyReader<EnabledSupported>();
		final NoParameterCommand measurandSelectionCommand;
		switch (current) {
		case AUTOMATICALLY:
			measurandSelectionCommand = commands.getAutomatically();
			break;
		case FIX:
			measurandSelectionCommand = commands.getFix();
			break;
		case SEQUENTIAL:
			measurandSelectionCommand = commands.getSequential();
			break;
		// Any enum constant without a matching command leaves the command null, which routes to
		// the default command below.
		default:
			measurandSelectionCommand = null;
			break;
		}

		if (measurandSelectionCommand != null) {
			EnabledSupported enabledSupported = propertyReader
					.read(measurandSelectionCommand
							.getEnabledSupportedListenable());
			// The remembered mode is applied only if its command currently reports ENABLED;
			// otherwise execution falls through to the default.
			if (EnabledSupported.ENABLED.equals(enabledSupported)) {
				measurandSelectionCommand.execute();
				return;
			}
		}
		commands.getDefault().execute();
	}

	/**
	 * Builds one Callable per register control, runs them all through invokeAll, then checks each
	 * Future in list order. Callables and futures share the same index i, so an error message can
	 * name the task that failed.
	 */
	void adjustRegisterControls(
			final MemorableMachineState machineState,
			final IPrintUnitContainerFacade printUnitContainer)
			throws MachineException {
		final Collection<RegisterControl> registerControlCollection = this.machineStateProcessor
				.getRegisterController().getRegisterControlls();
		final List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();

		for (final RegisterControl registerControl : registerControlCollection) {
			// Each task captures registerControl, machineState and printUnitContainer, so the
			// tasks can run concurrently without shared mutable state in this class.
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Renames the pooled worker thread so log output shows which control unit a
					// task is handling. The name stays on the thread after the task ends.
					Thread.currentThread().setName(
							"AdjustRegisterControl " + registerControl.getIndex());
					adjustMeasurandSelectionMode(machineState
							.getMeasurandSelectionMode(registerControl.getIndex()),
							registerControl.getControlUnitCommands()
									.getMeasurandSelectionCommands());

					final IPrintUnitFacade printUnitFacade = printUnitContainer
							.getPrintUnitFacade(registerControl.getIndex());

					// The same CuIndex-to-RTC-channel mapping is used when the state is saved, so
					// these indices find the values stored for the length channel of this control
					// unit.
					int channelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH,
							registerControl.getIndex()).getRtcChannelIndex();
					adjustPresettingPosition(channelIndex, printUnitFacade
							.getConfigurationLength().getConfigurationMotion(),
							machineState);

					RegisterControlConfiguration jobRegisterControlConfigurationLength = printUnitFacade
							.getConfigurationLength()
							.getRegisterControlConfiguration();
					adjustControllerTuningFactor(
							registerControl.getControlChannelLength()
									.getCommands().getSetControlTuningFactor(),
							machineState.getControlTuningData(channelIndex),
							jobRegisterControlConfigurationLength);
					// The tuning factor is set before the disable check, so it is applied even to
					// a controller that is then switched off.
					adjustControllerDisabled(channelIndex, registerControl
							.getControlChannelLength().getCommands(),
							machineState);

					// The variable is reused for the side channel; every later call in this task
					// refers to the side channel.
					channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE,
							registerControl.getIndex()).getRtcChannelIndex();
					adjustPresettingPosition(channelIndex, printUnitFacade
							.getConfigurationSide().getConfigurationMotion(),
							machineState);

					RegisterControlConfiguration jobRegisterControlConfigurationSide = printUnitFacade
							.getConfigurationSide()
							.getRegisterControlConfiguration();
					adjustControllerTuningFactor(
							registerControl.getControlChannelSide()
									.getCommands().getSetControlTuningFactor(),
							machineState.getControlTuningData(channelIndex),
							jobRegisterControlConfigurationSide);
					adjustControllerDisabled(channelIndex, registerControl
							.getControlChannelSide().getCommands(),
							machineState);

					return null;
				}
			};
			callableList.add(callable);
		}

		final List<Future<Void>> futureList;
		try {
			// invokeAll blocks until every task has finished or failed, so the later get calls
			// only collect results.
			futureList = executorService.invokeAll(callableList);
		} catch (InterruptedException e) {
			// If interrupted while waiting, the method restores the interrupt flag and returns
			// without reporting task errors.
			Thread.currentThread().interrupt();
			return;
		}

		// Errors are collected rather than thrown at the first failure, so one failing control
		// unit does not hide failures in the others.
		boolean anyExceptionOccurred = false;
		final StringBuffer errorMessage = new StringBuffer(
				"The following error(s) occurred during this action:\n");

		for (int i = 0; i < futureList.size(); i++) {
			try {
				final Future<Void> future = futureList.get(i);
				// Because invokeAll has already waited for completion, this get normally returns
				// at once; the 10000 ms limit only guards the collection step.
				future.get(10000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// Re-sets the interrupt flag and moves on to the next future without recording an
				// error for this one.
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				errorMessage.append("  ").append(callableList.get(i)).append(": ")
						.append(e.getCause().getMessage()).append('\n');
			} catch (ExecutionException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				errorMessage.append("  ").append(callableList.get(i)).append(": ")
						.append(e.getCause().getMessage()).append('\n');
			}
		}
		// One exception carries every collected failure, one per line.
		if (anyExceptionOccurred) {
			throw new MachineException(errorMessage.toString());
		}
	}
}
