/*
 * Wires an AutomaticGateTrackingProcessor to its inputs for as long as it is connected. connect
 * creates a single-thread executor and hands it to the processor. It then registers the
 * processor's measure-state, condensed-state and command enabled-state listeners. disconnect
 * removes the listeners in reverse order, clears the processor's executor and shuts the executor
 * down. The executor is set before any listener is registered, because any callback reaching the
 * processor submits a start or stop command to it.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Connects the automatic gate tracking processor, which stops and starts the
 * automatic gate tracking, based on other "external" events.
 */
class AutomaticGateTrackingConnector implements RestrictorConnector {

	private final AutomaticGateTrackingProcessor automaticGateTrackingProcessor;

	private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;

	private final Listenable<MeasureState> measureStateListenable;

	/**
	 * Created anew on each connect and set back to null on disconnect, so connect must come before
	 * disconnect.
	 */
	private ExecutorService threadExecutor;

	AutomaticGateTrackingConnector(
			AutomaticGateTrackingProcessor automaticGateTrackingProcessor,
			Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
			Listenable<MeasureState> measureStateListenable) {
		this.automaticGateTrackingProcessor = automaticGateTrackingProcessor;
		this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
		this.measureStateListenable = measureStateListenable;
	}

	public void connect() {

		// A single thread runs the start and stop commands one at a time, in the order the
		// processor submits them. The thread name carries the processor's class name so log lines
		// can be traced to it.
		threadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {

			public Thread newThread(Runnable r) {
				return new Thread(r, AutomaticGateTrackingProcessor.class
						.getSimpleName()
						+ "-commandExecutor");
			}

		});
		automaticGateTrackingProcessor.setExecutor(threadExecutor);

		// Add listeners.
		measureStateListenable.addListener(automaticGateTrackingProcessor
				.getMeasureStateListener());
		condensedExternallyEnabledStateListenable
				.addListener(automaticGateTrackingProcessor
						.getCondensedExternallyEnabledStateListener());

		automaticGateTrackingProcessor.addListener();

	}

	public void disconnect() {

		// Remove listeners.
		automaticGateTrackingProcessor.removeListener();
		condensedExternallyEnabledStateListenable
				.removeListener(automaticGateTrackingProcessor
						.getCondensedExternallyEnabledStateListener());
		measureStateListenable.removeListener(automaticGateTrackingProcessor
				.getMeasureStateListener());

		// Cleared only after all listeners are removed, so no callback can find a null executor.
		// shutdown still lets commands that are already queued run to completion.
		automaticGateTrackingProcessor.setExecutor(null);

		threadExecutor.shutdown();
		threadExecutor = null;

	}
}
