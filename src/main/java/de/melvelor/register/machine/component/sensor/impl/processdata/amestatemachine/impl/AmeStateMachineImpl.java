package de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.impl;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

/**
 * To trigger auto-measure execution<br>
 * It uses an instance of {@link AmeExecutor} to do the main work (therein the fields which are used to communicate
 * key-information to this thread).
 */
public class AmeStateMachineImpl implements AmeStateMachine {

    private final static Logger logger = Logger.getLogger(AmeStateMachineImpl.class);

    private final int sensorIndex;
    private final CommandOperational command;
    private final Changeable<AmeStateTransition> ameStateTransitionChangeable;

    private AmeExecutor ameExecutor;
    private AmeStateTransition result;
    private InterruptedException interruptedException;


    public AmeStateMachineImpl(final int sensorIndex, final CommandOperational command,
            final Changeable<AmeStateTransition> ameStateTransitionChangeable) {

        this.sensorIndex = sensorIndex;
        this.command = command;
        this.ameStateTransitionChangeable = ameStateTransitionChangeable;
    }


    public Listenable.Listener<StatusOperational> getStatusOperationalListener() {
        return statusOperationalListener;
    }


    /**
     * Forwards status only while an executor exists, so statuses arriving between runs are
     * dropped. This method synchronizes on the listener object, not on the state machine.
     */
    private final Listenable.Listener<StatusOperational> statusOperationalListener = new Listenable.Listener<StatusOperational>() {

        @Override
        public synchronized void changed(StatusOperational statusOperational) {
            AmeExecutor executor = getAmeExecutor();
            if (executor != null) {
                executor.setStatusOperational(statusOperational);
            }
        }
    };


    /**
     * Triggers the execution of the auto-measure.
     * In case the AME process has not yet finished only the result of the current process will be returned.
     * In case the AME process is not currently executing a new AME process will be tried to be started.
     * @return Result of the AME process.
     * @throws InterruptedException in case the thread did not execute properly
     */
    @Override
    public synchronized AmeStateTransition executeAme() throws InterruptedException {

        logger.info(this + " got executeAme()");

        // A second caller finds the executor still set and joins the running process. executeAme's
        // wait() releases the monitor, which lets it in.
        if (!isAmeExecutorActive()) {
            startAmeExecutorInDedicatedThread();
        }

        AmeStateTransition ameStateTransition = waitForResultOfAmeExecutorInOtherThread();
        // Every waiting caller publishes the result, so a shared run reaches the changeable once
        // per caller.
        ameStateTransitionChangeable.change(ameStateTransition);

        logger.info(this + " result is " + ameStateTransition);

        return ameStateTransition;
    }


    /**
     * Stops the current AME processes, this is done via a separate thread so that the currently running AME Executor can finalize.
     * @throws SensorException in case the cancel was not properly sent.
     */
    @Override
    public void cancelAme() throws SensorException {

        logger.info(this + " got cancelAme()");

        // Does nothing when no executor exists. setCancelRequest may block until the executor's
        // startAmr call has returned.
        AmeExecutor executor = getAmeExecutor();
        if (executor != null) {
            logger.info(this + " calling cancelAme()");
            executor.setCancelRequest();
        }
    }


    @Override
    public String toString() {
        return "[AmeStateMachineImpl(sensorIndex=" + sensorIndex + ")]";
    }


    private AmeStateTransition waitForResultOfAmeExecutorInOtherThread() throws InterruptedException {

        logger.debug(this + ".waitForResultOfAmeExecutorInOtherThread()");

        // The loop guards against spurious wakeups. It ends once the executor thread stores a
        // result or an exception and notifies in its finally block.
        while (result == null && interruptedException == null) {
            wait();
        }

        logger.debug(this + "'s results of AME executor in other thread: " + result + " " + interruptedException);

        if (interruptedException != null) {
            // The interruption from the executor thread is rethrown to every caller waiting on
            // that run.
            throw interruptedException;
        }
        else {
            return result;
        }
    }


    /**
     * Starts a new {@link AmeExecutor} in its own thread. Its result or interruption is stored in this instance
     * and waiting threads are notified when it has finished.
     */
    private void startAmeExecutorInDedicatedThread() {

        logger.debug(this + ".startAmeExecutorInDedicatedThread()");

        // Clears the outcome of the previous run; otherwise the wait would return that stale
        // result at once.
        result = null;
        interruptedException = null;

        ameExecutor = new AmeExecutor(command, sensorIndex);

        // Inside the anonymous Thread, "this" is the thread. The state machine is captured so
        // results are stored and notified under its monitor.
        final Object monitor = this;

        Thread ameExecutorThread = new Thread("AME Executor thread (sensor index " + sensorIndex + ")") {

            public void run() {
                try {
                    AmeStateTransition localResult = ameExecutor.executeAme();

                    synchronized (monitor) {
                        result = localResult;
                    }
                }
                catch (InterruptedException e) {
                    logger.error("Caught exception", e);
                    synchronized (monitor) {
                        interruptedException = e;
                    }
                }
                finally {
                    synchronized (monitor) {
                        // A run that ended without result or interruption, e.g. by a runtime
                        // exception, counts as failed, so the waiting callers are released.
                        if (result == null && interruptedException == null) {
                            result = AmeStateTransition.FINISHED_FAILURE;
                        }
                        // Clearing the executor and notifying in one block means a later
                        // executeAme starts a fresh executor. The stored result stays until then.
                        ameExecutor = null;
                        monitor.notifyAll();
                    }
                }
            };
        };

        ameExecutorThread.start();
    }


    private synchronized boolean isAmeExecutorActive() {
        return ameExecutor != null;
    }


    private synchronized AmeExecutor getAmeExecutor() {
        return ameExecutor;
    }
}
