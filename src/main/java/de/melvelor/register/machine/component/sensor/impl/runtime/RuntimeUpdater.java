package de.melvelor.register.machine.component.sensor.impl.runtime;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

/**
 * Store and manage the runtime data for an encoder.
 */
public class RuntimeUpdater {

    private static final Logger logger = Logger.getLogger(RuntimeUpdater.class);
    private final int sensorIndex;
    private final CommandOperational commandOperational;
    private final StatusOperational statusOperational;
    private final Object monitor;
    private StatusOperational currentStatusOperational;

    /**
     * Creates a new instance of RuntimeUpdater
     */
    RuntimeUpdater(int sensorIndex, CommandOperational commandOperational,
                   StatusOperational statusOperational) {
        this.sensorIndex = sensorIndex;
        this.commandOperational = commandOperational;
        this.statusOperational = statusOperational;
        this.monitor = new Object();
    }
    /**
     * Stores each status delivered while write() waits and wakes the waiting thread to recheck it.
     */
    private final Listenable.Listener<StatusOperational> statusOperationalListener = new Listenable.Listener<StatusOperational>() {
        @Override
        public void changed(final StatusOperational newStatusOperational) {
            synchronized (monitor) {
                currentStatusOperational = newStatusOperational;
                monitor.notifyAll();
            }
        }
    };

    private boolean waitUntilInMeasureActive() {
        synchronized (monitor) {
            // Rechecked in a loop, so a missing status, a status without measure active, or a
            // wakeup without a new status all keep waiting. Returns true once measure active is
            // seen, or false with the interrupt status restored if the thread is interrupted.
            while (currentStatusOperational == null
                    || !currentStatusOperational.isMeasureActive()) {
                try {
                    monitor.wait();
                } catch (final InterruptedException exception) {
                    logger.error("Unexpected interruption.", exception);
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Stores the transfer objects to the encoder.
     *
     * @param runtimeWriter Writer interface
     * @throws SensorException if writing fails
     */
    public void write(final RuntimeWriter runtimeWriter) throws SensorException {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " writing transferobjects");
        }

        // Registered before waiting, because the wait ends only on a status delivered to this
        // listener.
        statusOperational.getListenable().addListener(statusOperationalListener);

        // Block until the status reports measure active before writing.
        final boolean isMeasureActive = waitUntilInMeasureActive();
        // The last stored status is kept, so a later write() stops waiting at once if that status
        // showed measure active.
        statusOperational.getListenable().removeListener(statusOperationalListener);
        if (!isMeasureActive) {
            throw new SensorException(this + " interrupted while waiting for measure active");
        }

        runtimeWriter.writeTransferObjects();

        // Runs only after the transfer objects were written without an exception.
        commandOperational.updateParameter();
        if (logger.isDebugEnabled()) {
            logger.debug(this + " written");
        }
    }

    @Override
    public String toString() {
        return RuntimeUpdater.class.getSimpleName() + "[" + sensorIndex + "]";
    }

}
