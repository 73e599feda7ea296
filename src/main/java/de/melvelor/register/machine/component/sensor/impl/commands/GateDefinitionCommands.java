package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Implements the gate definition commands {@link #startTransaction()}, {@link #setZeroToFirstMarkY(double)}, {@link #setGateSizeY(double)} and
 * {@link #commit()}.
 * 
 */
public class GateDefinitionCommands {

    private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);
    private static final int GATE_WIDTH_DEFAULT_MM = 20; // unit: Millimeter
    private static final int GATE_ZERO_TO_REF_POS_DEFAULT_MM = 0;

    /**
     * A single thread runs both the sendParameter task and the listener's write-back tasks in
     * submission order. A write-back queued while sendParameter waits for feedback therefore runs
     * only after that task has returned.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(); 
 /**
     * For debugging purposes
     */
    private final String stringRep;
    private final TransferObjectWriteProxy<MarkfieldSDOTransferObject> markFieldWriteProxy;
    private final CommandOperational command;
    private SensorException callableException;
    
    /**
     * Object for synchronizing.
     */
    private final Object monitor;

    /**
     * Boolean to signal that feedback of current gate definition was received.
     */
    private boolean isGateInfoFeedback;

    /**
     * Set by a setter outside a transaction once its value is in the transfer object, cleared when
     * its send starts; a feedback write-back in between is skipped, so it keeps that value.
     */
    private boolean isSendPending;
    
    
    // feedback values from sensor device
    private int feedbackZeroToFirstMarkYMicrometer = GATE_ZERO_TO_REF_POS_DEFAULT_MM * 1000;
    /**
     * These defaults act as the feedback until the sensor first reports. For example,
     * setZeroToFirstMarkY before any feedback sends a gate size of 20 * 1000 = 20000 µm.
     */
    private int feedbackGateSizeYMicrometer = GATE_WIDTH_DEFAULT_MM * 1000;

    /**
     * Need to send both parameters with one command: {@link #startTransaction()}, {@link #setZeroToFirstMarkY(double)}, {@link #setGateSizeY(double)} and
     * {@link #commit()}
     */
    private AtomicBoolean transaction;

    /**
     * Synchronize zero to first mark position and gate size and write gate data in changed event.
     */
    private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.Listener<SensorGateInfo>() {

        // Runs on the caller's thread. The first block records the feedback and wakes a waiting
        // sendParameter. The second block queues a write-back only if the values changed.
        public void changed(final SensorGateInfo sensorGateInfo) {

            long oldZeroToFirstMarkYMicrometer, oldGateSizeYMicrometer;
            synchronized (monitor) {

                if (log.isDebugEnabled()) {
                    log.debug(GateDefinitionCommands.this + ": Sensor feedback: zero to first mark(" + sensorGateInfo.getZeroToFirstMarkYMm() + ") gate size("
                            + sensorGateInfo.getGateSizeYMm() + ")");
                }

                // renew actual feedback value
                oldZeroToFirstMarkYMicrometer = feedbackZeroToFirstMarkYMicrometer;
                oldGateSizeYMicrometer = feedbackGateSizeYMicrometer;
                
                // The cast truncates toward zero. For example, 12.3456 mm becomes 12345 µm.
                feedbackZeroToFirstMarkYMicrometer = (int) (sensorGateInfo.getZeroToFirstMarkYMm() * 1000.0);
                feedbackGateSizeYMicrometer = (int) (sensorGateInfo.getGateSizeYMm() * 1000.0);

                // Setting the flag and notifying under the monitor ends the wait loop in
                // sendParameter.
                isGateInfoFeedback = true;
                monitor.notifyAll();
            }

            synchronized (monitor) {
                // Identical repeated feedback queues nothing. A change sends the values back
                // without updateMarkfieldParameter.
                if (oldZeroToFirstMarkYMicrometer != feedbackZeroToFirstMarkYMicrometer || oldGateSizeYMicrometer != feedbackGateSizeYMicrometer) {
                    Runnable newParametersWithoutMarfieldUpdate = new Runnable() {

                        @Override
                        public void run() {
                          
                            if (log.isDebugEnabled()) {
                                log.debug(GateDefinitionCommands.this + ": write new values without 'markfieldupdate', zero to first mark(" + sensorGateInfo.getZeroToFirstMarkYMm() + ") gate size("
                                        + sensorGateInfo.getGateSizeYMm() + ")");
                            }
                            try {
                            	// The feedback fields are read when the task runs, so newer
                            	// feedback may already have replaced the values logged above.
                            	synchronized (monitor) {
                            	    // During a transaction the caller owns the transfer object until commit, and
                            	    // a setter outside one owns it until its send starts.
                            	    if (transaction.get() || isSendPending) {
                            	        return;
                            	    }
                            	    markFieldWriteProxy.getTransferObject().setZeroToRefPosY(feedbackZeroToFirstMarkYMicrometer);
                            	    markFieldWriteProxy.getTransferObject().setGateSizeY(feedbackGateSizeYMicrometer);
                            	}
                            	markFieldWriteProxy.write();
                            } catch (SensorException e) {
                                log.error("Unexpected Exception", e);
                            } 
                           
                         }

                    };
                    executor.execute(newParametersWithoutMarfieldUpdate);
                }
            }
        }

    };

    /**
     * Package private Constructor
     * 
     * @param markFieldWriteProxy
     * @param command
     *            for sending gate parameters with updateMarkfieldParameter command
     * @param sensorIndex
     *            for debugging
     */
    GateDefinitionCommands(final TransferObjectWriteProxy<MarkfieldSDOTransferObject> markFieldWriteProxy, final CommandOperational command, final int sensorIndex) {

        this.markFieldWriteProxy = markFieldWriteProxy;
        this.command = command;
        monitor = new Object();
        transaction = new AtomicBoolean(false);

        stringRep = "[GateDefinitionCommands(sensorIndex=" + sensorIndex + ")]";
    }

    /**
     * Helper method for sending gate parameters to sensor device.
     * 
     * @throws SensorException
     */
    private void sendParameter() throws SensorException {

        // To use 'future.get()' we need a task: implement this uncommon simple task.
        Callable<Void> writeParameter = new Callable<Void>() {

            // Runs on the executor thread and names it after this instance for log output.
            public Void call() {
    		// Names the current thread
                Thread.currentThread().setName(stringRep);
                try {

                    // Remove feedback received flag.
                    synchronized (monitor) {
                        // The flag is cleared before the write, so only feedback that arrives
                        // after this point ends the wait below.
                        isGateInfoFeedback = false;
                        isSendPending = false;
                    }

                    // send gate parameter
                    if (log.isDebugEnabled()) {
                        log.debug(GateDefinitionCommands.this + ": markFieldWriteProxy.write()");
                    }
                    markFieldWriteProxy.write();
                    if (log.isDebugEnabled()) {
                        log.debug(GateDefinitionCommands.this + ": command.updateMarkfieldParameter()");
                    }
                
                    // The transfer object is written first; this command then tells the device to
                    // apply the values.
                    command.updateMarkfieldParameter();

                    // wait for feedback which is signalled by the gate info listener.
                    synchronized (monitor) {
                        // The loop rechecks the flag after every wakeup. An interrupt is
                        // logged and ends the wait.
                        while (!isGateInfoFeedback) {
                            try {
                                if (log.isDebugEnabled()) log.debug(GateDefinitionCommands.this + ": Waiting for feedback");
                                monitor.wait();
                                if (log.isDebugEnabled()) log.debug(GateDefinitionCommands.this + ": Woke up; isGateInfoFeedback=" + isGateInfoFeedback);

                            } catch (InterruptedException e) {
                                log.error("Caught exception", e);
                                Thread.currentThread().interrupt();
                                return null;
                            }
                        }
                    }
                    if (log.isDebugEnabled()) log.debug(GateDefinitionCommands.this + ": sendChangeableParameter() done");

                } catch (SensorException e) {
                    // The SensorException is handed back to the calling thread through the field.
                    // Other exceptions reach future.get as an ExecutionException.
                    callableException = e;
                }
                return null;
            }
        };

        // setup global SensorException for setting it from thread context out
        callableException = null;
        // submit and block until write done
        Future<Void> future = executor.submit(writeParameter);
        try {
            // The caller waits at most 40 s. A timeout, an interrupt or a task failure is wrapped
            // in a SensorException. The task is then cancelled, which interrupts its wait and
            // frees the single thread.
            future.get(40000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            throw new SensorException(e);
        }

        // forward exception if occurred 
        if(callableException != null){
            // Rethrows a failure from write or updateMarkfieldParameter inside the task.
            throw callableException;
        }
    }

    /**
     * If not in fake mode start software transaction. Changes of parameters occurs via read/modify/write.
     */
    void startTransaction() {
        
        // In fake mode every command returns at once and the transaction flag never changes.
        if (HardwareFake.FAKE) return;

        // While this flag is set, the setters only fill the transfer object; commit sends both
        // values in one write.
        transaction.set(true);
    }

    /**
     * If not in fake mode Send Changed parameters to sensor device and disable transaction.
     * 
     * @throws SensorException
     * @throws IllegalAccessException
     */
    void commit() throws IllegalAccessException, SensorException {

        if (HardwareFake.FAKE) return;

        try {
            // Check if transaction active
            if (transaction.get()) {

                // Both values already set in the transfer object go out in one write.
                sendParameter();

            } else {
                // Committing without startTransaction throws; the finally block still clears the
                // flag.
                throw new IllegalAccessException("Commit without Transaction.");
            }

        } finally {
            // disable transaction in any case
            transaction.set(false);
        }
    }

    /**
     * If not in fake mode Do nothing, just disable transaction
     */
    void rollback() {

        if (HardwareFake.FAKE) return;

        transaction.set(false);
    }

    /**
     * If not in fake mode Set zero to first mark Position. If no transaction is active then send immediately parameters.
     * 
     * @param zeroToFirstMarkYMm
     *            to set
     * @throws SensorException
     */
    void setZeroToFirstMarkY(final double zeroToFirstMarkYMm) throws SensorException {

        if (HardwareFake.FAKE) return;

        if (log.isDebugEnabled()) {
            log.debug(this + ": setZeroToFirstMarkY sends " + zeroToFirstMarkYMm + " mm");
        }

        // update current zero to first mark (micrometer)
        synchronized (monitor) {
            markFieldWriteProxy.getTransferObject().setZeroToRefPosY((int) (zeroToFirstMarkYMm * 1000));
            isSendPending = !transaction.get();
        }
        
        // if transaction is off send parameter 
        if (!transaction.get()) {
        // get current gate width (micrometer) used
            synchronized (monitor) {
                if (log.isDebugEnabled()) {
                    log.debug(this + ": setZeroToFirstMarkY: feedbackGateSizeYMicrometer " + feedbackGateSizeYMicrometer);
                }
                // The untouched value is taken from the latest sensor feedback, so the device
                // receives a complete pair.
                markFieldWriteProxy.getTransferObject().setGateSizeY(feedbackGateSizeYMicrometer);
            }
            sendParameter();
        }
    }

    /**
     * If not in fake mode Set gate size. If no transaction is active then send immediately parameters.
     * 
     * @param gateSizeYMm
     *            to set
     * @throws SensorException
     */
    void setGateSizeY(final double gateSizeYMm) throws SensorException {

        if (HardwareFake.FAKE) return;

        if (log.isDebugEnabled()) {
            log.debug(this + ": setGateSizeY sends " + gateSizeYMm + " mm");
        }

        // update current gate size (micrometer)
        synchronized (monitor) {
            markFieldWriteProxy.getTransferObject().setGateSizeY((int) (gateSizeYMm * 1000));
            isSendPending = !transaction.get();
        }
        
        // if transaction is off send parameter
        if (!transaction.get()) {

            synchronized (monitor) {
                if (log.isDebugEnabled()) {
                    log.debug(this + ": setGateSizeY: feedbackZeroToFirstMarkYMicrometer " + feedbackZeroToFirstMarkYMicrometer);
                }
                // The untouched value is taken from the latest sensor feedback, so the device
                // receives a complete pair.
                markFieldWriteProxy.getTransferObject().setZeroToRefPosY(feedbackZeroToFirstMarkYMicrometer);
            }
            sendParameter();
        }
    }

    /**
     * The listener must be registered with the gate info source. Without its feedback,
     * sendParameter's wait never ends and callers fail after the 40 s timeout.
     */
    public Listenable.Listener<SensorGateInfo> getSensorGateInfoListener() {
        return sensorGateInfoListener;
    }

    public String toString() {
        return stringRep;
    }


}
