/*
 * Wires the producer and consumer of one sensor's automatic gate tracking. connect creates a
 * single-threaded executor and hands it, with the caller's consumer pool, to the consumer. It then
 * registers the producer's listeners on the measure-state and condensed externally-enabled-state
 * listenables and connects the consumer before the producer. disconnect undoes these steps in
 * reverse order and shuts the executor down, so connect must come first.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.MeasureState;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each sensor has an automatic gate tracking feature. This class manages the association between the
 * sensor and the implementation of automatic gate tracking.
 * 
 */
class AutomaticGateTrackingConnector implements RestrictorConnector {
	private final AutomaticGateTrackingProducer automaticGateTrackingProducer;
	private final AutomaticGateTrackingConsumer automaticGateTrackingConsumer;

	private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
	private final Listenable<MeasureState> measureStateListenable;
	/**
	 * Created anew by each connect and shut down by disconnect. It is null until the first
	 * connect.
	 */
	private ExecutorService trackingExecutor;

	/**
	 * Owned by the caller. It is only passed on to the consumer and is never shut down here.
	 */
	private ExecutorService consumerThreadPool;

	/**
	 * Constructor.
	 * 
	 * @param automaticGateTrackingProducer
	 * @param automaticGateTrackingConsumer
	 * @param condensedExternallyEnabledStateListenable
	 * @param measureStateListenable
	 * @param consumerThreadPool
	 *          pool for asynchronous threads
	 */
	AutomaticGateTrackingConnector(AutomaticGateTrackingProducer automaticGateTrackingProducer,
			AutomaticGateTrackingConsumer automaticGateTrackingConsumer,
			Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
			Listenable<MeasureState> measureStateListenable, ExecutorService consumerThreadPool) {
		this.automaticGateTrackingProducer = automaticGateTrackingProducer;
		this.automaticGateTrackingConsumer = automaticGateTrackingConsumer;
		this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
		this.measureStateListenable = measureStateListenable;
		this.consumerThreadPool = consumerThreadPool;
	}

	@Override
	public void connect() {
		// Having one thread means the consumer's tracking commands run one at a time, in
		// submission order.
		trackingExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, AutomaticGateTrackingProducer.class.getSimpleName()
						+ "-commandExecutor");
			}
		});
		// This must precede the consumer's connect, because its start method reads both executors
		// at that moment and submits its worker to the pool.
		automaticGateTrackingConsumer.setParameter(trackingExecutor, consumerThreadPool);
		// Both listeners are registered before either side connects.
		measureStateListenable.addListener(automaticGateTrackingProducer.getMeasureStateListener());
		condensedExternallyEnabledStateListenable
				.addListener(automaticGateTrackingProducer.getCondensedExternallyEnabledStateListener());
		// The consumer's worker, which waits on the action queue, is started before the producer
		// is connected.
		automaticGateTrackingConsumer.connect();
		automaticGateTrackingProducer.connect();
	}

	/**
	 * Disconnect the producer and the consumer.
	 */
	@Override
	public void disconnect() {
		// The producer stops first, then the consumer cancels its worker, and only after that are
		// the listeners removed.
		automaticGateTrackingProducer.disconnect();
		automaticGateTrackingConsumer.disconnect();
		condensedExternallyEnabledStateListenable.removeListener(automaticGateTrackingProducer
				.getCondensedExternallyEnabledStateListener());
		measureStateListenable.removeListener(automaticGateTrackingProducer.getMeasureStateListener());
		// shutdown accepts no new commands but lets an already running one finish.
		trackingExecutor.shutdown();
	}

}
