package de.melvelor.register.machine.component.sensor.impl.processdata.amestatemachine.impl;

import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

/**
 * Handles the auto-measure execution process
 * It runs in a separate (new) thread.
 * Technical aspects: execute the AMR at the sensor and releases thread(s) waiting for the result
 */
class AmeExecutor {

    private static final Logger log = Logger.getLogger(AmeExecutor.class);

    private final CommandOperational command;

    private final int sensorIndex;

    /**
     * Used to determine CANCELLED
     */
    private boolean isCancelRequest = false;

    private AmeStateTransition result;

    /**
     * The process moves BEFORE to ACTIVE on a rising AMR active bit and ACTIVE to DONE on a
     * falling one. Only DONE ends the wait in executeAme.
     */
    private enum AmrProcessState {
        BEFORE,
        ACTIVE,
        DONE
    }

    /**
     * Starts as DONE, so status changes seen before executeAme only record the active bit and
     * change no state.
     */
    private AmrProcessState currentAmrProcessState = AmrProcessState.DONE;

    private final Object ameExecutedMonitor = new Object();

    private boolean ameExecuted;


    /**
     * Constructor.
     * @param command Command used to trigger auto-measure at sensor
     * @param sensorIndex sensor index used for debug messages
     */
    AmeExecutor(final CommandOperational command, final int sensorIndex) {
        this.command = command;
        this.sensorIndex = sensorIndex;
    }


    /**
     * Advances the AMR process state on a change of the AMR active bit and wakes up the waiting executeAme().
     * @param newStatus the new operational status of the sensor
     */
    synchronized void setStatusOperational(final StatusOperational newStatus) {

        Boolean isAmrActiveNew = newStatus.isAmrActive();

        // Only edges of the active bit count, and repeats of the same bit are ignored. The first
        // status always passes, because equals against the initial null is false.
        if (isAmrActiveNew.equals(this.isAmrActive)) {
            return;
        }

        this.isAmrActive = isAmrActiveNew;

        switch (currentAmrProcessState) {
        case BEFORE:
            if (isAmrActive) {
                currentAmrProcessState = AmrProcessState.ACTIVE;
            }
            break;
        case ACTIVE:
            if (isAmrActive == false) {
                currentAmrProcessState = AmrProcessState.DONE;

                // If neither the success nor the failure flag is set, the run counts as a failure.
                if (newStatus.isAmrSuccess()) {
                    result = AmeStateTransition.FINISHED_SUCCESS;
                }
                else {
                    result = AmeStateTransition.FINISHED_FAILURE;
                }
            }

            break;
        case DONE:
            // do nothing
        }

        log.debug(this + " received change of operational status");
        // Wakes executeAme, which checks again for DONE.
        notifyAll();
    }


    private Boolean isAmrActive;


    /**
     * Starts the AMR at the sensor in a separate thread and waits until the AMR process is done.
     * It can complete without ever having been ACTIVE, if there is an error when starting the AMR.
     * @return result of AME
     */
    synchronized AmeStateTransition executeAme() throws InterruptedException {

        log.info(this + " starting to execute AMR");

        ameExecuted = false;

        // Inside the anonymous Thread, "this" is the thread. The executor is captured here so the
        // failure path can lock on it.
        final Object monitor = this;

        // Set before the start thread runs. executeAme holds this monitor until wait() releases
        // it, so setStatusOperational and the failure path cannot run before this line.
        currentAmrProcessState = AmrProcessState.BEFORE;

        Thread amrProcessStateMachineTriggerThread = new Thread("AMR bit toggle thread started by "
                + Thread.currentThread()) {
            public void run() {

                try {
                    log.info(this + " command.startAmr()");
                    command.startAmr();

                    log.info(this + " command.startAmr() executed");
                }
                catch (SensorException e) {
                    log.error("Caught exception", e);

                    // A failed start ends the process as FINISHED_FAILURE without ever passing
                    // through ACTIVE.
                    synchronized (monitor) {
                        currentAmrProcessState = AmrProcessState.DONE;
                        result = AmeStateTransition.FINISHED_FAILURE;
                        monitor.notifyAll();
                    }
                }
                finally {
                    // Set in finally so that a pending cancel is released whether startAmr
                    // succeeded or threw.
                    synchronized (ameExecutedMonitor) {
                        ameExecuted = true;
                        ameExecutedMonitor.notifyAll();
                    }
                }
            };
        };

        amrProcessStateMachineTriggerThread.start();

        log.debug(this + " waiting for AMR process state machine to finish");
        while (!AmrProcessState.DONE.equals(currentAmrProcessState)) {
            log.info(this + " wait()");
            wait();
        }

        log.debug(this + " executed AMR");

        // A cancel request overrides whatever result the sensor reported.
        return isCancelRequest ? AmeStateTransition.CANCELLED : result;
    }


    @Override
    public String toString() {
        return "[AmeExecutor(sensorIndex=" + sensorIndex +
                ", currentAmrProcessState=" + currentAmrProcessState +
                ", isCancelRequest=" + isCancelRequest +
                ", isAmrActive=" + isAmrActive +
                ", result=" + result +
                ")";
    }


    /**
     * Sets the cancel request.
     * Concurrently the current measurement process is canceled and the corresponding AME Executor ends up in the
     * CANCELLED state.
     * @throws SensorException if interrupted while waiting for the AMR start to be executed.
     */
    void setCancelRequest() throws SensorException {

        log.info(this + " received cancel request");

        synchronized (ameExecutedMonitor) {
            // Holds the cancel until startAmr has returned, so cancelAmr is never sent ahead of
            // the start command. An interrupt while waiting is rethrown as SensorException.
            while (!ameExecuted) {
                try {
                    ameExecutedMonitor.wait();
                }
                catch (InterruptedException exception) {
                    throw new SensorException("Unexpected Exception", exception);
                }
            }
        }

        // Runs on its own thread because setting the flag needs the executor monitor. executeAme
        // holds that monitor except while it is in wait().
        Runnable runnable = new Runnable() {

            public void run() {
                log.info(AmeExecutor.this + " command.cancelAmr()");

                try {
                    synchronized (AmeExecutor.this) {
                        isCancelRequest = true;
                    }
                    command.cancelAmr();
                }
                catch (SensorException exception) {
                    log.error("", exception);
                }

                log.info(AmeExecutor.this + " command.cancelAmr() executed");
            }
        };

        Thread thread = new Thread(runnable, "AMR Cancel");
        thread.start();
    }
}
