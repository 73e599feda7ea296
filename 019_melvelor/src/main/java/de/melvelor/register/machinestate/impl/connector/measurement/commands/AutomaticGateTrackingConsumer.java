package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Takes actions from the automatic gate tracking action queue and executes the associated start or
 * stop command.
 * 
 */
class AutomaticGateTrackingConsumer {

	/**
	 * Local logger.
	 */
	private static final Logger logger = Logger.getLogger(AutomaticGateTrackingConsumer.class);

	/**
	 * Sensor identifier (index) for reporting.
	 */
	private final int sensorIndex;

	/**
	 * Not final because disconnect() sets it to null.
	 */
	private AutomaticGateTracking automaticGateTracking;

	/**
	 * Automatic Gate Tracking start command to execute.
	 */
	private final NoParameterCommand automaticGateTrackingStart;

	/**
	 * Automatic Gate Tracking stop command to execute.
	 */
	private final NoParameterCommand automaticGateTrackingStop;

	/**
	 * Executor for tracking threads.
	 */
	private ExecutorService trackingExecutor;
	/**
	 * Pool for asynchronous threads.
	 */
	private ExecutorService consumerThreadPool;

	/**
	 * Started consumer thread.
	 */
	private Future<?> future;

	/**
	 * Connected.
	 */
	private AtomicBoolean running;

	/**
	 * Constructor.
	 * 
	 * @param sensorIndex
	 *          identifier of sensor for reporting
	 * @param automaticGateTracking
	 *          associated automatic gate tracking providing the action queue
	 * @param automaticGateTrackingStart
	 *          start command to execute on action queue event
	 * @param automaticGateTrackingStop
	 *          stop command to execute on action queue event
	 */
	AutomaticGateTrackingConsumer(int sensorIndex, AutomaticGateTracking automaticGateTracking,
			NoParameterCommand automaticGateTrackingStart, NoParameterCommand automaticGateTrackingStop) {
		this.sensorIndex = sensorIndex;
		this.automaticGateTracking = automaticGateTracking;
		this.automaticGateTrackingStart = automaticGateTrackingStart;
		this.automaticGateTrackingStop = automaticGateTrackingStop;
	}

	/**
	 * Set parameters.
	 * 
	 * @param trackingExecutor
	 * @param consumerThreadPool
	 *          pool for asynchronous threads
	 */
	synchronized void setParameter(ExecutorService trackingExecutor, ExecutorService consumerThreadPool) {
		this.trackingExecutor = trackingExecutor;
		this.consumerThreadPool = consumerThreadPool;
	}

	/**
	 * setParameter must be called first. start submits to consumerThreadPool, and the worker
	 * submits to trackingExecutor.
	 */
	void connect() {
		start();
	}

	void disconnect() {
		if (future != null) {
			// Interrupts the worker. A blocked take() or get() then throws InterruptedException,
			// which ends the loop.
			future.cancel(true);
		}
		automaticGateTracking = null;
		trackingExecutor = null;
		consumerThreadPool = null;
	}

	/**
	 * Start AutomaticGate tracking command action queue worker.
	 */
	private void start() {
		final AutomaticGateTracking gateTracking = automaticGateTracking;
		final ExecutorService executor = trackingExecutor;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Created inside the worker, so the flag belongs to this run of the loop only.
				running = new AtomicBoolean(true);
				while (running.get()) {
					try {
						final AutomaticGateTracking.Action action = (AutomaticGateTracking.Action) gateTracking
								.getActionQueue().take();
						logger.debug("" + AutomaticGateTrackingConsumer.this + " got " + action);
						final NoParameterCommand command;
						// Any action other than STOP runs the start command.
						if (action.equals(AutomaticGateTracking.Action.STOP)) {
							command = automaticGateTrackingStop;
						} else {
							command = automaticGateTrackingStart;
						}

						Runnable tracker = new Runnable() {
							@Override
							public void run() {
								// Anything the command throws is logged here with the action name,
								// so a failing command never ends the worker loop.
								try {
									logger.info("" + AutomaticGateTrackingConsumer.this
											+ " Execute 'Automatic gate tracking " + action + "'.");
									command.execute();
									logger.debug("" + AutomaticGateTrackingConsumer.this + " 'Automatic gate tracking "
											+ action + "' executed.");
								} catch (Throwable throwable) {
									logger.error(
											"" + AutomaticGateTrackingConsumer.this
													+ " Exception during 'Automatic gate tracking " + action + "'.",
											throwable);
								}
							}
						};
						// Waits up to 30000 ms (30 s) so commands run strictly one after another.
						// On timeout the generic branch logs and the loop takes the next action
						// while the late command keeps running. Because trackingExecutor is
						// single-threaded, the next command still starts only after the late one
						// ends.
						Future<?> trackingFuture = executor.submit(tracker);
						try {
							// Wait for the execution to finish before taking the next action.
							trackingFuture.get(30000, TimeUnit.MILLISECONDS);
						} catch (InterruptedException exception) {
							logger.info("" + AutomaticGateTrackingConsumer.this
									+ " Expected inner interrupt, stop working.");
							// Restores the interrupt flag that get() cleared before the loop ends.
							Thread.currentThread().interrupt();
							AutomaticGateTrackingConsumer.this.running.set(false);
						} catch (Exception exception) {
							logger.error(
									"" + AutomaticGateTrackingConsumer.this
											+ " Couldn't execute 'Automatic gate tracking'.", exception);
						}
					} catch (InterruptedException exception) {
						// We expect interruptions when stopping the thread with "future.cancel(true);"!
						logger.info("" + AutomaticGateTrackingConsumer.this
								+ " Expected interrupt, stop working.");
						AutomaticGateTrackingConsumer.this.running.set(false);
					}
				}
				// Actions queued but not yet taken are dropped and are not run after the worker
				// stops.
				synchronized (AutomaticGateTrackingConsumer.this) {
					// Clear action queue to stop working on enqueued actions.
					gateTracking.getActionQueue().clear();
				}
				logger.debug("" + AutomaticGateTrackingConsumer.this + " EOJ ");
			}
		};
		future = consumerThreadPool.submit(runnable);
	}

	@Override
	public String toString() {
		return AutomaticGateTrackingConsumer.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
