/*
 * Takes the start and stop actions of one sensor's gate tracking off the shared queue and runs the
 * matching command. connect submits a worker loop to the consumer pool. The worker blocks on the
 * queue, submits each command to the tracking executor and waits up to 40 seconds for it.
 * disconnect cancels the worker with an interrupt, which ends the loop, and the queue is then
 * emptied. setParameter must be called before connect.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.AutomaticGateTracking.Action;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Consuming and executing the {@link Action}s added by
 * {@link AutomaticGateTrackingProducer} to its
 * {@link AutomaticGateTracking#getActionQueue()}.
 * For details about 'Automatic gate tracking' see {@link AutomaticGateTracking}.
 */
class AutomaticGateTrackingConsumer {
	private static final Logger logger = Logger.getLogger(AutomaticGateTrackingConsumer.class);
	private final int sensorIndex;
	private final AutomaticGateTracking automaticGateTracking;
	private final NoParameterCommand automaticGateTrackingStart;
	private final NoParameterCommand automaticGateTrackingStop;
	private ExecutorService trackingExecutor;
	private ExecutorService consumerThreadPool;
    /**
     * Handle of the worker loop; disconnect cancels it with interruption.
     */
    private Future<?> future;
    /**
     * Created anew by each worker run, so a restarted worker never sees the stopped flag of the
     * previous one.
     */
    private AtomicBoolean running;
	
	AutomaticGateTrackingConsumer(
	        final int sensorIndex,
	        final AutomaticGateTracking automaticGateTracking,
			final NoParameterCommand automaticGateTrackingStart,
			final NoParameterCommand automaticGateTrackingStop

			) {
	    this.sensorIndex = sensorIndex;
		this.automaticGateTracking = automaticGateTracking;
		this.automaticGateTrackingStart = automaticGateTrackingStart;
		this.automaticGateTrackingStop = automaticGateTrackingStop;
	}

	/**
	 * Synchronized on this object, which is the same lock the worker holds while it clears the
	 * queue.
	 */
	synchronized void setParameter(ExecutorService trackingExecutor, ExecutorService consumerThreadPool) {
		this.trackingExecutor = trackingExecutor;
		this.consumerThreadPool = consumerThreadPool;
	}

    void connect() {
        start();
    }

    void disconnect() {
        if (future != null)
            future.cancel(true);
        // With both fields cleared, a later connect needs a new setParameter call first, or start
        // fails when it submits to the null pool.
        trackingExecutor = null;
        consumerThreadPool = null;
    }

    private void start() {
        // disconnect sets trackingExecutor to null while the worker may still run
        final ExecutorService executor = trackingExecutor;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                running = new AtomicBoolean(true);
                while (running.get()) {
                    try {
                        // wait for next Action
                        final Action action = automaticGateTracking.getActionQueue().take();
                        logger.debug(AutomaticGateTrackingConsumer.this + " got " + action);
                        
                        final NoParameterCommand command;
                        // Only STOP selects the stop command; any other action, that is START,
                        // selects the start command.
                        if(action.equals(Action.STOP))
                            command = automaticGateTrackingStop;
                        else 
                            command = automaticGateTrackingStart;
                        
                        Runnable tracker = new Runnable() {
                            @Override
                            public void run () {
                                try {
                                    logger.info(AutomaticGateTrackingConsumer.this + " Execute 'Automatic gate tracking " + action + "'.");
                                    command.execute();
                                    logger.debug(AutomaticGateTrackingConsumer.this + " 'Automatic gate tracking " + action + "' executed.");
                                } catch (Throwable e) {
                                    logger.error(AutomaticGateTrackingConsumer.this + " Exception during 'Automatic gate tracking " + action + "'.", e);
                                }
                            }
                        };
                        Future<?> trackingFuture = executor.submit(tracker);
                        try {
                            // On timeout the TimeoutException is logged below and the loop
                            // continues. The command may still occupy a single-thread tracking
                            // executor, so the next command waits behind it.
                            trackingFuture.get(40000, TimeUnit.MILLISECONDS);
                        }
                        catch (InterruptedException e) {
                            // An interrupt during the wait comes from the cancel in disconnect.
                            // The flag is restored and the loop ends without taking another
                            // action.
                            logger.info(AutomaticGateTrackingConsumer.this + " Expected inner interrupt, stop working.");
                            Thread.currentThread().interrupt(); // restore the interrupt flag
                            running.set(false);
                        } catch (Exception e) {
                            logger.error(AutomaticGateTrackingConsumer.this + " Couldn't execute 'Automatic gate tracking'.", e);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt while blocked in take ends the loop in the same way.
                        logger.info(AutomaticGateTrackingConsumer.this + " Expected interrupt, stop working.");
                        running.set(false);
                    }
                }
                synchronized (AutomaticGateTrackingConsumer.this) {
                    // Pending actions are discarded so that a later worker does not replay them.
                    // The lock is the one setParameter uses.
                    automaticGateTracking.getActionQueue().clear();
                }
                logger.debug(AutomaticGateTrackingConsumer.this + " EOJ ");
            }
        };
        
        future = consumerThreadPool.submit(runnable);
    }
	
	@Override
	public String toString() {
		return AutomaticGateTrackingConsumer.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
