/*
 * Pushes camera illumination settings (flash selection and the brightness of two flashes) to a
 * sensor through a write proxy and then triggers the sensor's update command. Setters change the
 * shared transfer object under the monitor lock. Outside a transaction they send at once; inside
 * one, the values collect until commit sends them together. Brightness sends run on a single
 * worker thread that waits until both brightness listeners report feedback, and the caller gives
 * up after 40 seconds. When the fake-sensor property is true, every setter and transaction method
 * returns before touching the sensor.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.BrightnessConverter;
import de.melvelor.register.machine.component.sensor.impl.SensorFake;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationSettingsSDOTransferObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Sets the illumination parameters of the CIA.
 */
public class CamIlluminationCommands {

    private static final Logger log = Logger.getLogger(CamIlluminationCommands.class);

    /**
     * Milliseconds passed to future.get, so 40000 means a brightness send may block its caller for
     * up to 40 seconds.
     */
    private static final int TIMEOUT_CYCLE = 40000;
    /**
     * One worker thread serializes all feedback-waiting sends, so a task still waiting would hold
     * up the next one until it is interrupted by cancel(true).
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final String stringRep;
    private final TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject>
            camIlluminationParameterWriteProxy;
    private final CommandOperational command;
    private final BrightnessConverter brightnessConverter;
    /**
     * Guards both feedback flags and every write to the transfer object; the listeners call
     * notifyAll on it to wake the waiting worker.
     */
    private final Object monitor;

    /**
     * Read by the setters to decide whether to send immediately or defer the send to commit.
     */
    private final AtomicBoolean transaction;

    /**
     * Cleared by the worker before each send and set by the listener, always while holding
     * monitor.
     */
    private boolean isBrightnessFlashOneFeedback = false;
    private final Listenable.Listener<Integer> brightnessFlashOneListener =
            new Listenable.Listener<Integer>() {
                @Override
                public void changed(Integer brightness) {
                    synchronized (monitor) {
                        log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashOne:" + brightness);
                        // Any reported value counts as feedback; the brightness itself is only
                        // logged.
                        isBrightnessFlashOneFeedback = true;
                        monitor.notifyAll();
                    }
                }
            };

    private boolean isBrightnessFlashTwoFeedback = false;
    private final Listenable.Listener<Integer> brightnessFlashTwoListener =
            new Listenable.Listener<Integer>() {
                @Override
                public void changed(Integer brightness) {
                    synchronized (monitor) {
                        log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashTwo:" + brightness);
                        isBrightnessFlashTwoFeedback = true;
                        monitor.notifyAll();
                    }
                }
            };

    /**
     * Carries a SensorException from the worker thread to the caller, who reads it only after
     * future.get has returned normally.
     */
    private SensorException callableException;

    /**
     * sensorIndex is used only to build the string shown in logs and as the worker thread's name.
     */
    CamIlluminationCommands(
            final TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> camIlluminationParameterWriter,
            final CommandOperational command, final BrightnessConverter brightnessConverter, final int sensorIndex) {
        this.camIlluminationParameterWriteProxy = camIlluminationParameterWriter;
        this.command = command;
        this.brightnessConverter = brightnessConverter;
        this.monitor = new Object();
        transaction = new AtomicBoolean(false);
        stringRep = "[CamIlluminationCommands(sensorIndex=" + sensorIndex + ")]";
    }

    /**
     * Writes the transfer object, then issues the update command; this method does not wait for
     * feedback.
     */
    private void sendData() throws de.melvelor.register.machine.processor.api.measurement.SensorException {
        log.debug(this + ": camIlluminationParameterWriter.write()");
        camIlluminationParameterWriteProxy.write();
        log.debug(this + ": command.updateCamIlluminationParameter()");
        command.updateCamIlluminationParameter();
    }

    /**
     * Execute a command on the sensor (the new applied CIA parameters) and wait
     * for the successfully execution.
     *
     * @throws SensorException
     */
    private void sendCamIlluminationParameter() throws de.melvelor.register.machine.processor.api.measurement.SensorException {
        final Callable<Void> callable = new Callable<Void>() {

            public Void call() {
                // The single worker thread is reused, so it is renamed on each task so that log
                // lines show this sensor index.
                Thread.currentThread().setName(stringRep);
                // Both flags are cleared before sending, so feedback from an earlier send cannot
                // satisfy this wait, while feedback that arrives before wait() is called is still
                // kept in the flags.
                synchronized (monitor) {
                    isBrightnessFlashOneFeedback = false;
                    isBrightnessFlashTwoFeedback = false;
                }
                try {
                    sendData();
                    synchronized (monitor) {
                        // A loop rather than a single wait is needed because each listener wakes
                        // the worker separately. For example, flash one feedback sets its flag and
                        // calls notifyAll, but flash two is still false, so the worker waits
                        // again.
                        while (!isBrightnessFlashOneFeedback || !isBrightnessFlashTwoFeedback) {
                            try {
                                log.debug(CamIlluminationCommands.this + ": Waiting for feedback");
                                monitor.wait();
                                log.debug(CamIlluminationCommands.this + ": Woke up; isBrightnessFlashOneFeedback="
                                        + isBrightnessFlashOneFeedback + ", isBrightnessFlashTwoFeedback="
                                        + isBrightnessFlashTwoFeedback);
                            } catch (final InterruptedException e) {
                                // The interrupt is logged and ends the wait for feedback.
                                log.error("Caught exception", e);
                                // The wait ends here without recording an exception, so on its own
                                // an interrupt produces no SensorException.
                                return null;
                            }
                        }
                    }
                    log.debug(CamIlluminationCommands.this + ": sendChangeableParameter() done");
                } catch (final de.melvelor.register.machine.processor.api.measurement.SensorException exception) {
                    // Stored rather than thrown, so the caller can rethrow it unwrapped instead of
                    // as an ExecutionException.
                    callableException = exception;
                }
                return null;

            }

        };

        // Cleared before each submit so that a failure from an earlier send is not rethrown.
        callableException = null;

        final Future<Void> future = executor.submit(callable);
        try {
            // A timeout, an interrupt or an execution failure is wrapped in SensorException. The
            // future is cancelled, so after a timeout the task frees the single worker thread.
            future.get(TIMEOUT_CYCLE, TimeUnit.MILLISECONDS);
        } catch (final Exception exception) {
            future.cancel(true);
            throw new de.melvelor.register.machine.processor.api.measurement.SensorException(exception);
        }

        // Reached only when the task finished within the timeout.
        if (callableException != null) {
            throw callableException;
        }
    }

    /**
     * Starts a transaction for setting flash parameters by setting a flag.
     * The parameters themself will be set on commit.
     */
    void startTransaction() {
        // In fake mode the flag stays false, so a later commit also returns early instead of
        // throwing.
        if (SensorFake.FAKE) {
            return;
        }

        log.debug(this + ": set transaction to true");
        transaction.set(true);
    }

    /**
     * The set parameters will be changed all at once
     */
    void commit() throws IllegalAccessException,
            de.melvelor.register.machine.processor.api.measurement.SensorException {
        if (SensorFake.FAKE) {
            return;
        }

        // The finally block clears the flag even when commit fails, including the
        // commit-without-transaction case, so each commit needs a fresh startTransaction.
        try {
            if (!transaction.get()) {
                throw new IllegalAccessException("Commit without Transaction.");
            }

            log.debug(this + ": start sendCamIlluminationParameter() via commit");
            sendCamIlluminationParameter();

        } finally {
            transaction.set(false);
        }
    }

    /**
     * Only clears the flag. Values already written to the transfer object stay there and go out
     * with the next send.
     */
    void rollback() {
        if (SensorFake.FAKE) {
            return;
        }
        log.debug(this + ": start rollback");
        transaction.set(false);
    }

    /**
     * Sets the flash
     *
     * @param flash
     *            the flash selection
     * @throws SensorException on failure
     */
    void setFlash(final int flash) throws de.melvelor.register.machine.processor.api.measurement.SensorException {
        if (SensorFake.FAKE) {
            return;
        }

        log.debug(this + ": setFlash sends " + flash);
        // Holding monitor keeps this write from overlapping other setters' changes to the shared
        // transfer object.
        synchronized (monitor) {
            camIlluminationParameterWriteProxy.getTransferObject().setFlashSelect(flash);
        }

        // Outside a transaction the flash selection is sent without waiting for feedback, unlike
        // the brightness setters.
        if (!transaction.get()) {
            log.debug(this + ": start sendData()");
            this.sendData();
        }
    }

    /**
     * Sets the brightness of the flash 1
     *
     * @param brightness
     *            brightness value, converted to a sensor step
     * @throws SensorException on failure
     */
    void setBrightnessFlashOne(final int brightness) throws de.melvelor.register.machine.processor.api.measurement.SensorException {
        if (SensorFake.FAKE) {
            return;
        }

        log.debug(this + ": setBrightnessFlashOne sends " + brightness);
        synchronized (monitor) {
            // Converts the brightness value to the step value that the transfer object stores.
            final int step = this.brightnessConverter.getAsStep(brightness);
            camIlluminationParameterWriteProxy.getTransferObject().setBrightnessFlash1(step);
        }

        // Outside a transaction this blocks until both flash feedbacks arrive or the timeout ends.
        if (!transaction.get()) {
            log.debug(this + ": start sendCamIlluminationParameter()");
            this.sendCamIlluminationParameter();
        }

    }

    /**
     * Sets the brightness of the flash 2
     *
     * @param brightness
     *            brightness value, converted to a sensor step
     * @throws SensorException on failure
     */
    void setBrightnessFlashTwo(final int brightness) throws de.melvelor.register.machine.processor.api.measurement.SensorException {
        if (SensorFake.FAKE) {
            return;
        }

        log.debug(this + ": setBrightnessFlashTwo sends " + brightness);
        synchronized (monitor) {
            final int step = this.brightnessConverter.getAsStep(brightness);
            camIlluminationParameterWriteProxy.getTransferObject().setBrightnessFlash2(step);
        }
        // Same as flash one: an immediate send waits for feedback from both flashes, not only
        // flash two.
        if (!transaction.get()) {
            log.debug(this + ": start sendCamIlluminationParameter()");
            this.sendCamIlluminationParameter();
        }

    }

    /**
     * Register this listener for flash one brightness feedback; without it, each immediate
     * brightness send or commit runs into the timeout.
     */
    public Listenable.Listener<Integer> getBrightnessFlashOneListener() {
        return brightnessFlashOneListener;
    }

    public Listenable.Listener<Integer> getBrightnessFlashTwoListener() {
        return brightnessFlashTwoListener;
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
