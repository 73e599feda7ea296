/*
 * Writes the Y zero-to-reference position and gate size of a mark field to a sensor through a
 * transfer-object write proxy, and keeps both in step with the sensor's gate feedback. A setter
 * called outside a transaction puts its value into the transfer object and sends it at once,
 * together with the last fed-back value of the other field. Between startTransaction and commit,
 * setters only collect values, and commit sends them. Every send and every feedback-driven rewrite
 * runs on one worker thread. A send writes, calls updateMarkfieldParameter, then waits on the
 * monitor until the listener reports feedback.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.canopen.api.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class GateDefinitionCommands
{
    private static final Logger log = Logger.getLogger(GateDefinitionCommands.class);

    /**
     * 20 mm.
     */
    private static final int GATE_WIDTH_DEFAULT_MM = 20;

    /**
     * 0 mm.
     */
    private static final int GATE_ZERO_TO_REF_POS_DEFAULT_MM = 0;

    /**
     * Single worker thread, so sends and listener-triggered writes run one after another. Every
     * call to markFieldWriteProxy.write happens in a task on this executor.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final String stringRep;

    private final TransferObjectWriteProxy<MarkfieldSDOTransferObject> markFieldWriteProxy;

    private final CommandOperational command;

    /**
     * Last values reported by the sensor, in micrometres. Until the first feedback arrives they
     * are 0 and 20 000 (20 mm × 1000). Each setter resends the other field from these.
     */
    private int feedbackZeroToFirstMarkYMicrometer = GATE_ZERO_TO_REF_POS_DEFAULT_MM;
    private int feedbackGateSizeYMicrometer = GATE_WIDTH_DEFAULT_MM * 1000;
    /**
     * Guards the feedback fields, isGateInfoFeedback and isSendPending, and is the object
     * sendParameter waits on.
     */
    private final Object monitor;

    /**
     * True from startTransaction until commit or rollback. While it is true, setters only fill the
     * transfer object, and the listener's rewrite task returns without writing.
     */
    private AtomicBoolean transaction;

    /**
     * Set by the listener when feedback arrives and cleared at the start of each send. The send
     * waits until it is true again.
     */
    private boolean isGateInfoFeedback;

    /**
     * Set by a setter outside a transaction once its value is in the transfer object, cleared when
     * its send starts; a feedback rewrite in between is skipped, so it keeps that value.
     */
    private boolean isSendPending;

    /**
     * Converts the fed-back millimetres to micrometres by multiplying by 1000 and truncating
     * toward zero, so 12.3456 mm becomes 12345 µm. It then wakes any send that is waiting for
     * feedback.
     */
    private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.Listener<SensorGateInfo>()
    {
        @Override
        public void changed(final SensorGateInfo sensorGateInfo)
        {
            final long oldZeroToFirstMarkYMicrometer;
            final long oldGateSizeYMicrometer;
            synchronized (monitor)
            {
                if (log.isDebugEnabled())
                {
                    log.debug(GateDefinitionCommands.this + ": Sensor feedback: zero to first mark(" + sensorGateInfo.getZeroToFirstMarkYMm()
                        + ") gate size(" + sensorGateInfo.getGateSizeYMm() + ")");
                }

                // The previous values are kept so the second block can tell whether this feedback
                // changed anything.
                oldZeroToFirstMarkYMicrometer = feedbackZeroToFirstMarkYMicrometer;
                oldGateSizeYMicrometer = feedbackGateSizeYMicrometer;

                feedbackZeroToFirstMarkYMicrometer = (int) (sensorGateInfo.getZeroToFirstMarkYMm() * 1000);
                feedbackGateSizeYMicrometer = (int) (sensorGateInfo.getGateSizeYMm() * 1000);

                // The flag is set before notifyAll, so the woken wait loop in sendParameter sees
                // it and stops waiting.
                isGateInfoFeedback = true;
                monitor.notifyAll();
            }

            synchronized (monitor)
            {
                // Only a changed value queues a write. Feedback that repeats the stored values,
                // such as an echo of what was just sent, writes nothing.
                if ((oldZeroToFirstMarkYMicrometer != feedbackZeroToFirstMarkYMicrometer)
                    || (oldGateSizeYMicrometer != feedbackGateSizeYMicrometer))
                {
                    // The task reads the feedback fields when it runs, not when it is queued. If
                    // several feedbacks arrive before it runs, it writes the latest values.
                    final Runnable runnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug(GateDefinitionCommands.this
                                    + ": write new values without 'markfieldupdate', zero to first mark("
                                    + sensorGateInfo.getZeroToFirstMarkYMm() + ") gate size(" + sensorGateInfo.getGateSizeYMm() + ")");
                            }
                            try
                            {
                                synchronized (monitor)
                                {
                                    // During a transaction the caller owns the transfer object until commit, and
                                    // a setter outside one owns it until its send starts.
                                    if (transaction.get() || isSendPending)
                                    {
                                        return;
                                    }
                                    markFieldWriteProxy.getTransferObject().setZeroToRefPosY(feedbackZeroToFirstMarkYMicrometer);
                                    markFieldWriteProxy.getTransferObject().setGateSizeY(feedbackGateSizeYMicrometer);
                                }

                                // The write runs outside the monitor, so the listener can still
                                // take feedback while the write is in progress.
                                markFieldWriteProxy.write();
                            }
                            catch (final SensorException exception)
                            {
                                // A failed write is only logged and is not retried.
                                log.error("Unexpected Exception", exception);
                            }
                        }
                    };
                    // Queued behind any running send. A send that is blocked waiting for feedback
                    // holds up this write until the send ends.
                    executor.execute(runnable);
                }
            }
        }

    };

    GateDefinitionCommands(final TransferObjectWriteProxy<MarkfieldSDOTransferObject> markFieldWriteProxy,
        final CommandOperational command, final int sensorIndex)
    {
        this.markFieldWriteProxy = markFieldWriteProxy;
        this.command = command;
        this.monitor = new Object();
        this.transaction = new AtomicBoolean(false);

        stringRep = "[GateDefinitionCommands(sensorIndex=" + sensorIndex + ")]";
    }

    /**
     * Runs one send on the executor and blocks the caller for up to 40 000 ms (40 s). A timeout,
     * an interrupt or a task failure cancels the task with interruption and is rethrown as
     * SensorException. A SensorException raised inside the task comes back through
     * callableException and is rethrown as is.
     */
    private void sendParameter() throws SensorException
    {
        final Callable<Void> callable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                // The executor's single thread takes this object's string form as its name.
                Thread.currentThread().setName(stringRep);

                try
                {
                    synchronized (monitor)
                    {
                        // Both flags are cleared before the write. Only feedback that arrives
                        // after this point can end the wait below, and from here on the listener
                        // may rewrite the transfer object again.
                        isGateInfoFeedback = false; // resetting for next
                        // sendParameter
                        isSendPending = false;
                    }

                    if (log.isDebugEnabled())
                    {
                        log.debug(GateDefinitionCommands.this + ": markFieldWriteProxy.write()");
                    }
                    markFieldWriteProxy.write();

                    if (log.isDebugEnabled())
                    {
                        log.debug(GateDefinitionCommands.this + ": command.updateMarkfieldParameter()");
                    }
                    // Runs after the write. The wait that follows ends on the next feedback from
                    // the listener.
                    command.updateMarkfieldParameter();

                    synchronized (monitor)
                    {
                        // A loop rather than a single wait, so spurious wakeups are covered. An
                        // interrupt is logged and ends the wait.
                        while (!isGateInfoFeedback)
                        {
                            try
                            {
                                if (log.isDebugEnabled())
                                {
                                    log.debug(GateDefinitionCommands.this + ": Waiting for feedback");
                                }
                                monitor.wait();

                                if (log.isDebugEnabled())
                                {
                                    log.debug(GateDefinitionCommands.this + ": Woke up; isGateInfoFeedback=" + isGateInfoFeedback);
                                }
                            }
                            catch (final InterruptedException exception)
                            {
                                log.error("Caught exception", exception);
                                // An interrupt, for example from future.cancel(true) after the
                                // timeout, ends the task without feedback and without an error for
                                // the caller inside the task.
                                return null;
                            }
                        }
                    }
                    if (log.isDebugEnabled())
                    {
                        log.debug(GateDefinitionCommands.this + ": sendChangeableParameter() done");
                    }
                }
                catch (final SensorException e)
                {
                    // Handed to the caller through a field instead of the future. sendParameter
                    // reads it once get has returned.
                    callableException = e;
                }
                return null;
            }

        };
        // Cleared before each submit, so an exception from an earlier send is not rethrown now.
        callableException = null;
        final Future<Void> future = executor.submit(callable);
        try
        {
            future.get(40000, TimeUnit.MILLISECONDS);
        }
        catch (final Exception e)
        {
            future.cancel(true);
            throw new SensorException(e);
        }

        if (callableException != null)
        {
            throw callableException;
        }

    }

    /**
     * Written by the executor task and read by sendParameter after the task ends. Null means the
     * last send raised no SensorException.
     */
    private SensorException callableException;

    /**
     * When SensorFake.FAKE is set, this method, commit, rollback and both setters return at once
     * and do nothing.
     */
    void startTransaction()
    {
        if (SensorFake.FAKE)
        {
            return;
        }
        transaction.set(true);
    }

    /**
     * Throws IllegalAccessException when no transaction is open. The flag is cleared in finally,
     * so a send that fails or times out also ends the transaction.
     */
    void commit() throws IllegalAccessException, SensorException
    {
        if (SensorFake.FAKE)
        {
            return;
        }
        try
        {
            if (!transaction.get())
            {
                throw new IllegalAccessException("Commit without Transaction.");
            }
            sendParameter();
        }
        finally
        {
            transaction.set(false);
        }
    }

    /**
     * Only clears the flag. Values already set during the transaction stay in the transfer object.
     */
    void rollback()
    {
        if (SensorFake.FAKE)
        {
            return;
        }
        transaction.set(false);
    }

    /**
     * Converts millimetres to micrometres by truncation, so 5.5 mm becomes 5500. Outside a
     * transaction it fills in the gate size from the last feedback and sends both, blocking until
     * feedback arrives or the timeout hits. Inside a transaction it only stores the value.
     */
    void setZeroToFirstMarkY(final double zeroToFirstMarkYMm) throws SensorException
    {
        if (SensorFake.FAKE)
        {
            return;
        }
        if (log.isDebugEnabled())
        {
            log.debug(this + ": setZeroToFirstMarkY sends " + zeroToFirstMarkYMm + " mm");
        }

        synchronized (monitor)
        {
            markFieldWriteProxy.getTransferObject().setZeroToRefPosY((int) (zeroToFirstMarkYMm * 1000));
            // Outside a transaction the value is marked pending, so a listener write queued before
            // the send starts cannot overwrite it.
            isSendPending = !transaction.get();
        }
        if (!transaction.get())
        {
            synchronized (monitor)
            {
                if (log.isDebugEnabled())
                {
                    log.debug(this + ": setZeroToFirstMarkY: feedbackGateSizeYMicrometer " + feedbackGateSizeYMicrometer);
                }
                markFieldWriteProxy.getTransferObject().setGateSizeY(feedbackGateSizeYMicrometer); // resending
                // current
            }
            sendParameter();
        }
    }

    /**
     * Mirrors setZeroToFirstMarkY with the roles of the two fields swapped. For example, 20.0 mm
     * becomes 20 000 µm, the default width.
     */
    void setGateSizeY(final double gateSizeYMm) throws SensorException
    {
        if (SensorFake.FAKE)
        {
            return;
        }
        if (log.isDebugEnabled())
        {
            log.debug(this + ": setGateSizeY sends " + gateSizeYMm + " mm");
        }
        synchronized (monitor)
        {
            markFieldWriteProxy.getTransferObject().setGateSizeY((int) (gateSizeYMm * 1000));
            isSendPending = !transaction.get();
        }
        if (!transaction.get())
        {
            synchronized (monitor)
            {
                if (log.isDebugEnabled())
                {
                    log.debug(this + ": setGateSizeY: feedbackZeroToFirstMarkYMicrometer " + feedbackZeroToFirstMarkYMicrometer);
                }
                // resending current
                markFieldWriteProxy.getTransferObject().setZeroToRefPosY(feedbackZeroToFirstMarkYMicrometer);
            }

            sendParameter();
        }

    }

    /**
     * The listener must receive the sensor's gate feedback. Without it, every send waits until the
     * 40 s timeout.
     */
    public Listenable.Listener<SensorGateInfo> getSensorGateInfoListener()
    {
        return sensorGateInfoListener;
    }

    @Override
    public String toString()
    {
        return stringRep;
    }
}
