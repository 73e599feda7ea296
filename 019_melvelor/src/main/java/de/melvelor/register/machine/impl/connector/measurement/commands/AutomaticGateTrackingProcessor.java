/*
 * Decides whether automatic gate tracking should run and submits the matching start or stop
 * command. Four listeners feed shared state: the enabled state of the start command, the enabled
 * state of the stop command, the condensed externally enabled state of the control channels, and
 * the measure state. After a listener stores its value, the decision is recomputed and either the
 * start or the stop command is handed to the executor. That command runs off the listener thread,
 * and any MachineException it throws is only logged. setExecutor must be called before any
 * listener fires, because both branches of the decision go through the executor.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * The automatic gate tracking processor. Stops and starts the automatic gate
 * tracking, based on other "external" events.
 */
class AutomaticGateTrackingProcessor {

	private static final Logger log = Logger
			.getLogger(AutomaticGateTrackingProcessor.class);

	private final NoParameterCommand automaticGateTrackingStart;

	private final NoParameterCommand automaticGateTrackingStop;

	/**
	 * Any value other than ENABLED counts as not enabled, and that includes null. Unlike the two
	 * state listeners below, this listener recomputes the decision even when the value has not
	 * changed.
	 */
	private final Listenable.Listener<EnabledSupported> automaticGateTrackingStartListener = new Listenable.Listener<EnabledSupported>() {

		public void changed(EnabledSupported newValue) {
			isAutomaticGateTrackingStartEnabled = EnabledSupported.ENABLED
					.equals(newValue);
			log.debug("isAutomaticGateTrackingStartEnabled: "
					+ isAutomaticGateTrackingStartEnabled);

			changeAutomaticGateTrackingState();
		}
	};

	private final Listenable.Listener<EnabledSupported> automaticGateTrackingStopListener = new Listenable.Listener<EnabledSupported>() {

		public void changed(EnabledSupported newValue) {
			isAutomaticGateTrackingStopEnabled = EnabledSupported.ENABLED
					.equals(newValue);
			log.debug("isAutomaticGateTrackingStopEnabled: "
					+ isAutomaticGateTrackingStopEnabled);

			changeAutomaticGateTrackingState();
		}
	};

	/**
	 * Only a different value triggers a decision, so repeated notifications of the same state do
	 * not resubmit commands. equals is called on the new value, so it must not be null.
	 */
	private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

		public void changed(
				CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
			if (!newCondensedExternallyEnabledState
					.equals(condensedExternallyEnabledState)) {
				condensedExternallyEnabledState = newCondensedExternallyEnabledState;
				log.debug("condensedExternallyEnabledState="
						+ condensedExternallyEnabledState);

				changeAutomaticGateTrackingState();
			}
		}
	};

	/**
	 * Uses the same change filter as the condensed-state listener. equals is called on
	 * newMeasureState, so it must not be null either.
	 */
	private final Listenable.Listener<MeasureState> measureStateListener = new Listenable.Listener<MeasureState>() {

		public void changed(MeasureState newMeasureState) {
			if (!newMeasureState.equals(measureState)) {
				measureState = newMeasureState;
				log.debug("measureState=" + measureState);

				changeAutomaticGateTrackingState();
			}
		}
	};

	private boolean isAutomaticGateTrackingStartEnabled = false;

	private boolean isAutomaticGateTrackingStopEnabled = false;

	/**
	 * Null until the first notification. Null is not ALL_EXTERNALLY_DISABLED, so it does not block
	 * a start on its own.
	 */
	private CondensedExternallyEnabledState condensedExternallyEnabledState;

	/**
	 * Null until the first notification. Null is not ACTIVE, so until a measure state arrives
	 * every decision is a stop.
	 */
	private MeasureState measureState;

	private Executor executor;

	AutomaticGateTrackingProcessor(
			NoParameterCommand automaticGateTrackingStart,
			NoParameterCommand automaticGateTrackingStop) {
		this.automaticGateTrackingStart = automaticGateTrackingStart;
		this.automaticGateTrackingStop = automaticGateTrackingStop;
	}

	void addListener() {
		automaticGateTrackingStart.getEnabledSupportedListenable()
				.addListener(automaticGateTrackingStartListener);
		automaticGateTrackingStop.getEnabledSupportedListenable()
				.addListener(automaticGateTrackingStopListener);
	}

	void removeListener() {
		automaticGateTrackingStart.getEnabledSupportedListenable()
				.removeListener(automaticGateTrackingStartListener);
		automaticGateTrackingStop.getEnabledSupportedListenable()
				.removeListener(automaticGateTrackingStopListener);
	}

	Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
		return condensedExternallyEnabledStateListener;
	}

	Listenable.Listener<MeasureState> getMeasureStateListener() {
		return measureStateListener;
	}

	void setExecutor(Executor executor) {
		this.executor = executor;
	}

	/**
	 * Every call submits a command, so a stop is submitted even when tracking is already stopped.
	 * Example: AMBIGUOUS, both commands ENABLED and measure ACTIVE gives a start; the same inputs
	 * with the stop command NOT_ENABLED give a stop.
	 */
	private void changeAutomaticGateTrackingState() {
		// Start only if not all channels are externally disabled, both
		// commands are enabled and the measurement is active.
		if (!CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED
				.equals(condensedExternallyEnabledState)
				&& isAutomaticGateTrackingAllowed()
				&& MeasureState.ACTIVE.equals(measureState)) {
			automaticGateTrackingStart();
		} else {
			automaticGateTrackingStop();
		}
	}

	private boolean isAutomaticGateTrackingAllowed() {
		if (isAutomaticGateTrackingStartEnabled
				&& isAutomaticGateTrackingStopEnabled) {
			return true;
		}
		return false;
	}

	private void automaticGateTrackingStart() {
		log.debug("Automatic gate tracking start");

		// Returns as soon as the command is queued, before it runs on the executor thread. A
		// MachineException is logged and the command is not retried.
		executor.execute(new Runnable() {
			public void run() {
				try {
					automaticGateTrackingStart.execute();
				} catch (MachineException e) {
					log.error(e);
				}
			}
		});
	}

	private void automaticGateTrackingStop() {
		log.debug("Automatic gate tracking stop");

		executor.execute(new Runnable() {
			public void run() {
				try {
					automaticGateTrackingStop.execute();
				} catch (MachineException e) {
					log.error(e);
				}
			}
		});
	}

}
