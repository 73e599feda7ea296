/*
 * Sends camera illumination settings (flash select and two flash brightnesses) to one sensor: the
 * write proxy first pushes the transfer object, then a command makes the sensor apply it. Setters
 * change the shared transfer object under monitor and send at once, unless a transaction is open;
 * in that case commit sends the accumulated values. Brightness sends run on a single-thread
 * executor and wait until both brightness listeners report feedback, capped at 40 seconds.
 * setFlash only writes and updates, without waiting. startTransaction, commit, rollback and every
 * setter return immediately when SensorFake.FAKE is set.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class CamIlluminationCommands {

    private static final Logger log = Logger.getLogger(CamIlluminationCommands.class);

    /**
     * One worker thread, so submitted sends run one after another. The worker renames itself on
     * each call so its log lines carry the sensor index.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final String stringRep;
    private final TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> camIlluminationParameterWriteProxy;
    private final CommandOperational command;
    private final BrightnessConverter brightnessConverter;

    /** Synchronized mutually to each thread and all Listeners */
    private final Object monitor;

    /**
     * Set by the flash-one listener, cleared at the start of each send, and read or written only
     * while holding monitor.
     */
    private boolean isBrightnessFlashOneFeedback = false;
    /**
     * Obtained through getBrightnessFlashOneListener. Any reported value counts as feedback; the
     * brightness itself is only logged.
     */
    private final Listener<Integer> brightnessFlashOneListener = new Listener<Integer>() {

        @Override
        public void changed(final Integer brightness) {
            synchronized (monitor) {
                log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashOne:" + brightness);
                isBrightnessFlashOneFeedback = true;
                monitor.notifyAll();
            }
        }
    };

    private boolean isBrightnessFlashTwoFeedback = false;
    private final Listener<Integer> brightnessFlashTwoListener = new Listener<Integer>() {

        @Override
        public void changed(final Integer brightness) {
            synchronized (monitor) {
                log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashTwo:" + brightness);
                isBrightnessFlashTwoFeedback = true;
                monitor.notifyAll();
            }
        }
    };

    /**
     * True between startTransaction and commit or rollback. While it is true, setters only change
     * the transfer object and send nothing.
     */
    private final AtomicBoolean transaction;

    CamIlluminationCommands(final TransferObjectWriteProxy<CamIlluminationSettingsSDOTransferObject> camIlluminationParameterWriter,
                            final CommandOperational command,
                            final BrightnessConverter brightnessConverter,
                            final int sensorIndex) {
        super();
        this.camIlluminationParameterWriteProxy = camIlluminationParameterWriter;
        this.command = command;
        this.brightnessConverter = brightnessConverter;
        this.monitor = new Object();
        this.transaction = new AtomicBoolean(false);

        this.stringRep = "[CamIlluminationCommands(sensorIndex=" + sensorIndex + ")]";
    }

    /**
     * If write() throws, the update command is not sent; both calls pass SensorException straight
     * to the caller.
     */
    private void sendData() throws SensorException {
        // First write, then update
        log.debug(this + ": camIlluminationParameterWriter.write()");
        camIlluminationParameterWriteProxy.write();
        log.debug(this + ": command.updateCamIlluminationParameter()");
        command.updateCamIlluminationParameter();
    }

    private void sendCamIlluminationParameter() throws SensorException {
        final Callable<Void> callable = new Callable<Void>() {

            @Override
            public Void call() {
                Thread.currentThread().setName(CamIlluminationCommands.this.stringRep);
                // The flags are cleared before sendData, so feedback from an earlier send cannot
                // end this wait. Feedback arriving between sendData and the wait still counts,
                // because the listeners set the flags under the same monitor.
                synchronized (monitor) {
                    isBrightnessFlashOneFeedback = false;
                    isBrightnessFlashTwoFeedback = false;
                }
                try {
                    sendData();
                    // Now waiting
                    synchronized (monitor) {
                        // Wait until feedback
                        while (!isBrightnessFlashOneFeedback || !isBrightnessFlashTwoFeedback) {
                            // An interrupt is logged and ends the wait. Otherwise only feedback
                            // for both flashes ends it.
                            try {
                                log.debug(CamIlluminationCommands.this + ": Waiting for feedback");
                                monitor.wait();
                                log.debug(CamIlluminationCommands.this + ": Woke up; isBrightnessFlashOneFeedback=" + isBrightnessFlashOneFeedback + ", isBrightnessFlashTwoFeedback=" + isBrightnessFlashTwoFeedback);
                            } catch (final InterruptedException e) {
                                log.error("Caught exception", e);
                                Thread.currentThread().interrupt();
                                return null;
                            }
                        }
                    }
                    log.debug(CamIlluminationCommands.this + ": sendChangeableParameter() done");
                } catch (final SensorException exception) {
                    // call() cannot throw this checked exception, so it is parked in a field for
                    // the submitting thread to rethrow after future.get returns.
                    callableException = exception;
                }
                return null;
            }
        };

        // Cleared before each submit so a failure from an earlier send is not rethrown.
        callableException = null;
        final Future<Void> future = executor.submit(callable);
        // Das gesammte Ergebnis (inkl. wait) wird auf 40 Sekunden
        // begrenzt.
        try {
            // A timeout, an interrupt of the caller or an ExecutionException all land in the
            // catch. cancel(true) interrupts the worker, whose wait then ends through its
            // InterruptedException path, and the cause is rethrown wrapped in a SensorException.
            future.get(40000L, TimeUnit.MILLISECONDS);
        } catch (final Exception exception) {
            future.cancel(true);
            throw new SensorException(exception);
        }
        // SensorException muss nun entnommen und geworfen werden.
        if (callableException != null) {
            throw callableException;
        }
    }

    /**
     * Written by the worker and read by the caller only after future.get has returned, which
     * orders the write before the read.
     */
    private SensorException callableException;

    void startTransaction() {
        if (SensorFake.FAKE) {
            return;
        }
        log.debug(this + ": set transaction to true");
        transaction.set(true);
    }

    /**
     * Throws IllegalAccessException when no transaction is open. The finally clause closes the
     * transaction even when the send fails or is rejected, so later setters send immediately
     * again. A commit always waits for both brightness feedbacks, even if only the flash select
     * changed.
     */
    void commit() throws IllegalAccessException, SensorException {
        if (SensorFake.FAKE) {
            return;
        }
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

    void rollback() {
        if (SensorFake.FAKE) {
            return;
        }
        // Only closes the transaction; values already put into the transfer object stay there and
        // go out with the next send.
        log.debug(this + ": start rollback");
        transaction.set(false);
    }

    /**
     * Unlike the brightness setters, this sends through sendData directly and does not wait for
     * feedback.
     */
    void setFlash(final int flash) throws SensorException {
        if (SensorFake.FAKE) {
            return;
        }
        log.debug(this + ": setFlash sends " + flash);
        synchronized (monitor) {
            camIlluminationParameterWriteProxy.getTransferObject().setFlashSelect(flash);
        }
        if (!transaction.get()) {
            log.debug(this + ": start sendData()");
            sendData();
        }
    }

    void setBrightnessFlashOne(final int brightness) throws SensorException {
        if (SensorFake.FAKE) {
            return;
        }
        log.debug(this + ": setBrightnessFlashOne sends " + brightness);
        synchronized (monitor) {
            // The requested brightness is converted to a step value by the converter, and that
            // step is what goes to the sensor.
            final int step = brightnessConverter.getAsStep(brightness);
            camIlluminationParameterWriteProxy.getTransferObject().setBrightnessFlash1(step);
        }
        // Inside a transaction the new step is only stored; commit sends it later.
        if (!transaction.get()) {
            log.debug(this + ": start sendCamIlluminationParameter()");
            sendCamIlluminationParameter();
        }
    }

    void setBrightnessFlashTwo(final int brightness) throws SensorException {
        if (SensorFake.FAKE) {
            return;
        }
        log.debug(this + ": setBrightnessFlashTwo sends " + brightness);
        synchronized (monitor) {
            final int step = brightnessConverter.getAsStep(brightness);
            camIlluminationParameterWriteProxy.getTransferObject().setBrightnessFlash2(step);
        }
        if (!transaction.get()) {
            log.debug(this + ": start sendCamIlluminationParameter()");
            sendCamIlluminationParameter();
        }
    }

    public Listener<Integer> getBrightnessFlashOneListener() {
        return brightnessFlashOneListener;
    }

    public Listener<Integer> getBrightnessFlashTwoListener() {
        return brightnessFlashTwoListener;
    }

    @Override
    public String toString() {
        return stringRep;
    }
}
