package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorParameterSDOWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.params.writer.AmrWriter;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Class to parametrize the AMR of a sensor. The print-area-AMR as well as the zero-position-AMR (
 * separate print unit).
 */
public class AmrParametrizer {

    /**
     * Only the sensor index in toString tells instances apart in the log output, which matters
     * because each sensor has its own instance.
     */
    private static final Logger           logger               = Logger.getLogger( AmrParametrizer.class );

    /** String representation to identify this object. */
    private final String                  stringRepresentation;

    private IPartialMarkFieldFacade       partialMarkFieldFacade;

    private SensorParameterSDOWriteProxy  sensorParameterWriteProxy;

    /**
     * Null means nothing has been written since construction or the last setParameter, so the next
     * parametrize always writes.
     */
    private ParametrizeAmr.AmrKind        lastAmrKind;

    private final Object                  monitor;

    /**
     * Marks a parametrize run in progress. The write happens outside the monitor, so this flag,
     * not the lock, keeps runs one at a time.
     */
    private final AtomicBoolean           locked;

    public enum AmrKindResult
    {
        /** AMR kind did not change, nothing was written. */
        NOTHING_CHANGED,
        /** AMR for print area was written. */
        PRINT_AREA_RESULT,
        /** AMR for zero position was written. */
        ZERO_POSITION_RESULT;
    }

    /**
     * The sensor index is used only to build the toString text.
     */
    AmrParametrizer( int sensorIndex )
    {
        stringRepresentation = "[" + AmrParametrizer.class.getSimpleName() + " " + sensorIndex + "]";
        monitor = new Object();
        locked = new AtomicBoolean( false );
    }

    /**
     * Set the parameters used to parametrize the AMR. Resets the last written AMR kind.
     * 
     * @param partialMarkFieldFacade providing the amrs
     * @param sensorParameterWriteProxy sensor parameter SDO write proxy
     */
    public void setParameter(
        IPartialMarkFieldFacade partialMarkFieldFacade,
        SensorParameterSDOWriteProxy sensorParameterWriteProxy )
    {
        // parametrize needs both of these whenever it has to write. While they are null, such a
        // call fails after the kind check, and the lock is still released.
        this.partialMarkFieldFacade = partialMarkFieldFacade;
        this.sensorParameterWriteProxy = sensorParameterWriteProxy;
        lastAmrKind = null;
    }

    /**
     * Parametrize the AMR. Either with the AMR containing the print area or AMR containing zero position.
     * 
     * @param amrKind to define which AMR is chosen
     * @return {@link AmrKindResult} enum.
     * @throws SensorException if parametrization fails.
     */
    public AmrKindResult parametrize( ParametrizeAmr.AmrKind amrKind )
        throws SensorException
    {
        logger.debug( this + " new amr parametrization to " + amrKind );
        // The monitor is held only to check and take the flag, so waiting callers give it up in
        // wait() while the write runs.
        synchronized ( monitor )
        {
            // This is a loop because after notifyAll another woken caller may take the flag first,
            // and wait can also wake spuriously.
            while ( locked.get() )
            {
                logger.debug( this + " start waiting while locked" );
                try
                {
                    monitor.wait();
                    logger.debug( this + " end waiting" );

                }
                catch ( InterruptedException e )
                {
                    // The flag has not been taken yet, so throwing here leaves nothing to release.
                    SensorException sensorException =
                        new SensorException( ParametrizeAmr.AmrKind.class.getSimpleName()
                            + ": unexpected interrupted exception.", e );
                    logger.error( sensorException );
                    throw sensorException;
                }
            }

            locked.set( true );
        }

        AmrKindResult amrKindResult;
        try
        {
            amrKindResult = AmrKindResult.NOTHING_CHANGED;
            // A repeated kind returns NOTHING_CHANGED without touching the sensor. Only a change,
            // or the first call after a reset, writes.
            if ( lastAmrKind == null || !lastAmrKind.equals( amrKind ) )
            {
                IAmr amrToUse = null;
                switch ( amrKind )
                {
                    case PRINT_AREA:
                        amrToUse = partialMarkFieldFacade.getAmr();
                        amrKindResult = AmrKindResult.PRINT_AREA_RESULT;
                        break;

                    case ZERO_POSITION:
                        amrToUse = partialMarkFieldFacade.getAmrSeparatePrintunit();
                        amrKindResult = AmrKindResult.ZERO_POSITION_RESULT;
                        break;

                    default:
                        String message =
                            ParametrizeAmr.AmrKind.class.getSimpleName() + ": " + amrKind + " unknown.";
                        logger.error( message );
                        throw new SensorException( message );

                }

                // If this write or the kind lookup throws, lastAmrKind keeps its old value, so the
                // same kind is written again on the next call.
                AmrWriter.writeTransferObject( amrToUse,
                    sensorParameterWriteProxy.getAmrControl().getTransferObject(),
                    sensorParameterWriteProxy.getAmrBlock().getTransferObject(),
                    sensorParameterWriteProxy.getAmrBlockSizeY()
                        .getTransferObject(),
                    sensorParameterWriteProxy.getAmrSym().getTransferObject() );

                lastAmrKind = amrKind;
            }
            logger.debug( this + " execution result is " + amrKindResult ); // no change, print area, zero position
        }
        finally
        {
            // This runs on every exit, including exceptions. The flag is cleared before notifyAll
            // so woken callers see it free.
            locked.set( false );
            synchronized ( monitor )
            {
                monitor.notifyAll();
            }
        }
        return amrKindResult;
    }

    @Override
    public String toString()
    {
        return stringRepresentation;
    }
}
