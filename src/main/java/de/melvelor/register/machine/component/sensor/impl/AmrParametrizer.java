/*
 * Writes the AMR definition for a requested kind to the sensor through the parameter write proxy's
 * transfer objects. A write is skipped when the same kind was the last one written. Callers are
 * serialized by the locked flag, which the monitor guards, so the write itself runs outside any
 * synchronized block while other callers wait. setParameter supplies the definitions and proxy and
 * must precede parametrize; it also clears the remembered kind.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.component.sensor.api.AmrDefinition;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.params.writer.AmrWriter;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class AmrParametrizer {

    /**
     * Reports which definition was written, or NOTHING_CHANGED when the requested kind matches the
     * last one written.
     */
    public enum AmrKindResult {
        NOTHING_CHANGED, PRINT_AREA_RESULT, ZERO_POSITION_RESULT
    }

    private static final Logger logger = Logger.getLogger(AmrParametrizer.class);
    private final String stringRepresentation;

    private AmrDefinitions amrDefinitions;
    private SensorParameterSDOWriteProxy sensorParameterWriteProxy;
    /**
     * Null means nothing has been written since setParameter; updated only after a completed
     * write.
     */
    private ParametrizeAmr.AmrKind lastAmrKind;

    private final Object monitor;
    /**
     * The monitor protects only the test and set of this flag. Holding the flag rather than the
     * monitor keeps other parametrize callers out during the write.
     */
    private final AtomicBoolean locked;

    AmrParametrizer(int sensorIndex) {
        this.stringRepresentation = "[" + AmrParametrizer.class.getSimpleName() + " " + sensorIndex + "]";
        this.monitor = new Object();
        this.locked = new AtomicBoolean(false);
    }

    public void setParameter(AmrDefinitions amrDefinitions, SensorParameterSDOWriteProxy sensorParameterWriteProxy) {
        this.amrDefinitions = amrDefinitions;
        this.sensorParameterWriteProxy = sensorParameterWriteProxy;
        // Clearing the last kind forces the next parametrize to write, even if it asks for the
        // same kind as before.
        this.lastAmrKind = null;
    }

    public AmrKindResult parametrize(ParametrizeAmr.AmrKind amrKind) throws SensorException {
        logger.debug(this + " new amr parametrization to " + amrKind);
        synchronized (monitor) {
            // Loops because notifyAll wakes every waiter and only one of them can take the flag.
            while (locked.get()) {
                logger.debug(this + " start waiting while locked");
                try {
                    monitor.wait();
                    logger.debug(this + " end waiting");
                } catch (InterruptedException interruptedException) {
                    final String message = ParametrizeAmr.AmrKind.class.getSimpleName()
                            + ": unexpected interrupted exception.";
                    SensorException exception = new SensorException(message, interruptedException);
                    logger.error(exception);
                    throw exception;
                }
            }
            locked.set(true);
        }

        try {
            AmrKindResult amrKindResult = AmrKindResult.NOTHING_CHANGED;
            // This early return still passes through finally, which releases the flag.
            if (lastAmrKind != null && lastAmrKind.equals(amrKind)) {
                logger.debug(this + " execution result is " + amrKindResult);
                return amrKindResult;
            }

            AmrDefinition amrDefinition;

            switch (amrKind) {
                case PRINT_AREA:
                    amrDefinition = amrDefinitions.getPrintAreaAmrDefinition();
                    amrKindResult = AmrKindResult.PRINT_AREA_RESULT;
                    break;
                case ZERO_POSITION:
                    amrDefinition = amrDefinitions.getZeroPositionAmrDefinition();
                    amrKindResult = AmrKindResult.ZERO_POSITION_RESULT;
                    break;
                // A kind other than the two handled ones throws, leaving lastAmrKind unchanged.
                default: {
                    final String message = ParametrizeAmr.AmrKind.class.getSimpleName() + ": " + amrKind + " unknown.";
                    logger.error(message);
                    throw new SensorException(message);
                }
            }

            // If this write throws, lastAmrKind keeps its old value, so a retry of the same kind
            // writes again.
            AmrWriter.writeTransferObject(
                    amrDefinition,
                    sensorParameterWriteProxy.getAmrControl().getTransferObject(),
                    sensorParameterWriteProxy.getAmrBlock().getTransferObject(),
                    sensorParameterWriteProxy.getAmrBlockSizeY().getTransferObject(),
                    sensorParameterWriteProxy.getAmrSym().getTransferObject());

            lastAmrKind = amrKind;

            logger.debug(this + " execution result is " + amrKindResult);
            return amrKindResult;
        } finally {
            // Clears the flag first, then notifies under the monitor so that waiters re-check and
            // find it free.
            locked.set(false);
            synchronized (monitor) {
                monitor.notifyAll();
            }
        }
    }

    @Override
    public String toString() {
        return stringRepresentation;
    }
}
