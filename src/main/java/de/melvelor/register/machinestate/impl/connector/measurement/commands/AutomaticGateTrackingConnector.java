/*
 * Wires the gate tracking producer and consumer of one sensor to the state listenables and runs
 * them on threads. connect creates a fresh single-thread executor for the tracking commands and
 * hands it, with the supplied consumer pool, to the consumer. It then registers the producer's
 * state listeners and starts the consumer and the producer. disconnect undoes these steps in
 * reverse order.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Responsible for the connections and threading of the
 * 'Automatic gate tracking' for one sensor.
 * For details about 'Automatic gate tracking' see {@link AutomaticGateTracking}.
 * Commands
 * <ul>
 * <li>{@link #connect()}</li>
 * <li>{@link #disconnect()}</li>
 * </ul>
 */
class AutomaticGateTrackingConnector implements RestrictorConnector {
	private final AutomaticGateTrackingProducer automaticGateTrackingProducer;
	private final AutomaticGateTrackingConsumer automaticGateTrackingConsumer;
	private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
	private final Listenable<MeasureState> measureStateListenable;
	private ExecutorService trackingExecutor;
	private ExecutorService consumerThreadPool;

	
	AutomaticGateTrackingConnector(
	        AutomaticGateTrackingProducer automaticGateTrackingProducer, 
			AutomaticGateTrackingConsumer automaticGateTrackingConsumer,
			Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
			Listenable<MeasureState> measureStateListenable,
			ExecutorService consumerThreadPool
			) {
	    this.automaticGateTrackingProducer = automaticGateTrackingProducer;
	    this.automaticGateTrackingConsumer = automaticGateTrackingConsumer;
		this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
		this.measureStateListenable = measureStateListenable;
		this.consumerThreadPool = consumerThreadPool;
	}

	
	@Override
	public void connect() {
		// A new executor is made on each connect, because disconnect shuts the previous one down
		// and a shut-down executor rejects new tasks.
		trackingExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, AutomaticGateTrackingProducer.class.getSimpleName() + "-Thread");
			}
		});
        // Must come before automaticGateTrackingConsumer.connect, whose start reads both executors
        // when it submits its worker.
        automaticGateTrackingConsumer.setParameter(trackingExecutor, consumerThreadPool);
		measureStateListenable.addListener(automaticGateTrackingProducer.getMeasureStateListener());
		condensedExternallyEnabledStateListenable.addListener(automaticGateTrackingProducer.getCondensedExternallyEnabledStateListener());
		automaticGateTrackingConsumer.connect();
        // The producer is connected last, so the actions it queues from command enable changes are
        // taken by an already submitted consumer worker.
        automaticGateTrackingProducer.connect();
	}

	@Override
	public void disconnect() {
        automaticGateTrackingProducer.disconnect();
        automaticGateTrackingConsumer.disconnect();
		condensedExternallyEnabledStateListenable.removeListener(automaticGateTrackingProducer.getCondensedExternallyEnabledStateListener());
		measureStateListenable.removeListener(automaticGateTrackingProducer.getMeasureStateListener());
		// shutdown lets a tracking command that is already running finish. The consumer pool came
		// from the caller and is not shut down here.
		trackingExecutor.shutdown();
	}
}
