/*
 * Repeats the parametrization handshake with fixed values until it succeeds, publishing each
 * failure cause and the final success to listeners; DimudriveImpl submits it when the dimudrive
 * turns operational again and stops it by cancelling its future with interruption.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Its only normal result is PARAMETRIZATION_DONE; every other exit is by exception.
 */
public class ParametrizationCallableInfiniteTries implements Callable<DimudriveEvent>
{
    private static final Logger log = Logger.getLogger(ParametrizationCallableInfiniteTries.class);
    private final DimudriveParametrizer parametrizer;
    private final long formatSizeYMicrometers;
    private final int impressionsPerFormat;
    private final int impressionsPerRevolution;
    private final Changeable<DimudriveEvent> changeable;

    ParametrizationCallableInfiniteTries(DimudriveParametrizer parametrizer, long formatSizeYMicrometers,
                                         int impressionsPerFormat, int impressionsPerRevolution,
                                         Changeable<DimudriveEvent> changeable)
    {
        this.formatSizeYMicrometers = formatSizeYMicrometers;
        this.impressionsPerFormat = impressionsPerFormat;
        this.impressionsPerRevolution = impressionsPerRevolution;
        this.parametrizer = parametrizer;
        this.changeable = changeable;
    }

    /**
     * Calls {@link DimudriveParametrizer#doParametrize(long, int, int)}. On error, try again, endlessly.
     * @return {@link DimudriveEvent#PARAMETRIZATION_DONE} once the parametrization was done
     * @throws InterruptedException if interrupted while parametrizing or waiting to try again
     * @throws ConnectivityException if error with write on parametrization
     */
    @Override
    public DimudriveEvent call()
            throws InterruptedException, ConnectivityException
    {
        // Thread.interrupted() clears the flag, so a cancel that lands between tries ends the loop
        // and leads to the InterruptedException below.
        while (!Thread.interrupted()) {
            try {
                // A ConnectivityException is not caught, so a failed write ends all retries and
                // surfaces through the future.
                parametrizer.doParametrize(formatSizeYMicrometers, impressionsPerFormat, impressionsPerRevolution);
                log.debug("Parametrization mission accomplished.");
                changeable.change(DimudriveEvent.PARAMETRIZATION_DONE);
                return DimudriveEvent.PARAMETRIZATION_DONE;
            } catch (DimudriveException e) {
                log.error("Parametrizing dimudrive not successful, trying again: " + e.getNotSuccessfulCause());
                changeable.change(e.getNotSuccessfulCause());
                // Waits 5000 ms before the next try; an interrupt during this sleep throws
                // InterruptedException straight out of call.
                Thread.sleep(5000);
            }
        }
        throw new InterruptedException();
    }
}
