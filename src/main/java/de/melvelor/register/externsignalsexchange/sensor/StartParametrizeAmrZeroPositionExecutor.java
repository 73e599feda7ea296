/*
 * Turns the external signal into AMR parametrize commands on every active sensor, run in the
 * background. Three listeners share state. The machine state listener builds or clears the
 * measurement network, the supported listener records whether the signal is supported, and the
 * signal listener needs both before acting. A true signal sets the sensors to ZERO_POSITION and a
 * false one sets them to PRINT_AREA. Each command runs on a cached thread pool whose threads carry
 * the configured name, and command exceptions are logged. dispose shuts the pool down.
 */
package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class StartParametrizeAmrZeroPositionExecutor {
	private static final Logger logger = Logger
			.getLogger(StartParametrizeAmrZeroPositionExecutor.class);

	private final String threadName;

	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private CompleteMeasurementNetwork measurementNetwork;

	/**
	 * After shutdown the pool accepts no new tasks, so a later signal with an enabled sensor makes
	 * execute throw RejectedExecutionException.
	 */
	void dispose() {
		executor.shutdown();
	}

	StartParametrizeAmrZeroPositionExecutor(final String threadName) {
		this.threadName = threadName;
	}

	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState,
				MachineState newMachineState) {
			// The network is cleared first, so every state other than Configured or Controlling
			// leaves it null, and the signal listener then ignores signals.
			measurementNetwork = null;

			if (newMachineState instanceof Configured
					|| newMachineState instanceof Controlling) {
				// The cast requires the builder to return a CompleteMeasurementNetwork; any other
				// type throws ClassCastException here.
				measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
						.buildMeasurementNetwork(productionJobContext);
			}
		}
	};

	/**
	 * The cached pool creates threads on demand and reuses idle ones, so commands for several
	 * sensors can run at the same time.
	 */
	private final ExecutorService executor = Executors
			.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(final Runnable runnable) {
					return new Thread(runnable, threadName);
				}
			});

	/**
	 * The flag is volatile because it is written by the supported listener and read by the signal
	 * listener, possibly on different threads.
	 */
	private volatile Boolean supported = false;

	private final Listenable.Listener<Boolean> signalSupportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newSupported) {
			supported = newSupported;
		}
	};

	Listenable.Listener<Boolean> getSignalEnabledSupportedListener() {
		return signalSupportedListener;
	}

	private final Listenable.Listener<Boolean> signalListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean signal) {
			// Either condition stops processing. The same debug message is logged whether support
			// is off or the network is missing.
			if (!supported || measurementNetwork == null) {
				logger
						.debug("StartParametrizeAmr signal is not supported, change nothing.");
				return;
			}

			// Example: a true signal selects ZERO_POSITION for all sensors, and a false one
			// selects PRINT_AREA.
			final ParametrizeAmr.AmrKind amrKind = signal ? ParametrizeAmr.AmrKind.ZERO_POSITION
					: ParametrizeAmr.AmrKind.PRINT_AREA;
			logger.debug("Changing all sensors to " + amrKind);
			Collection<Sensor> sensorDelegates = measurementNetwork
					.getActiveSensors();
			for (Sensor sensorDelegate : sensorDelegates) {
				final ParametrizeAmr command = sensorDelegate.getCommands()
						.getParametrizeAmr();
				// Only sensors whose parametrize command reads ENABLED are sent a command; the
				// rest are skipped without a log entry.
				if (command.getEnabledSupportedListenable().readAdmitNullValue().equals(
						EnabledSupported.ENABLED)) {
					Runnable commandRunnable = new Runnable() {
						@Override
						public void run() {
							try {
								command.parametrize(amrKind);
							}
							catch (Exception exception) {
								logger.error("Caught exception", exception);
							}
						}
					};
					// execute returns at once, so the listener does not wait for any command, and
					// commands may finish in any order.
					executor.execute(commandRunnable);
				}
			}
		}
	};

	Listenable.Listener<Boolean> getSignalListener() {
		return signalListener;
	}

	MachineStateListener getMachineStateListener() {
		return machineStateListener;
	}

	/**
	 * Both values must be set before the first machine state change, because the state listener
	 * uses them to build the network.
	 */
	void configure(MeasurementNetworkBuilder newMeasurementNetworkBuilder,
			IProductionJobContext newProductionJobContext) {
		measurementNetworkBuilder = newMeasurementNetworkBuilder;
		productionJobContext = newProductionJobContext;
	}
}
