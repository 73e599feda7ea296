/*
 * Repeats a dimudrive parametrization with a fixed format size and fixed impression counts until
 * it succeeds or the running thread is interrupted. The cause of each failed attempt is logged and
 * published through the Changeable, followed by a five-second pause. On success,
 * PARAMETRIZATION_DONE is published and also returned.
 */
package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class ParametrizationCallableInfiniteTries implements Callable<DimudriveEvent> {
    private static final Logger log = Logger.getLogger(ParametrizationCallableInfiniteTries.class);

    private final DimudriveParametrizer parametrizer;
    private final long formatSizeYMicrometers;
    private final int impressionsPerFormat;
    private final int impressionsPerRevolution;
    private final Changeable<DimudriveEvent> changeable;

    ParametrizationCallableInfiniteTries(DimudriveParametrizer parametrizer, long formatSizeYMicrometers, int impressionsPerFormat,
                                         int impressionsPerRevolution, Changeable<DimudriveEvent> changeable) {
        this.formatSizeYMicrometers = formatSizeYMicrometers;
        this.impressionsPerFormat = impressionsPerFormat;
        this.impressionsPerRevolution = impressionsPerRevolution;
        this.parametrizer = parametrizer;
        this.changeable = changeable;
    }

    @Override
    public DimudriveEvent call() throws InterruptedException, ConnectivityException {
        // Thread.interrupted() clears the interrupt flag, so the InterruptedException thrown after
        // the loop is then the only remaining sign of cancellation.
        while (!Thread.interrupted()) {
            try {
                parametrizer.doParametrize(formatSizeYMicrometers, impressionsPerFormat, impressionsPerRevolution);
                log.debug("Parametrization mission accomplished.");
                changeable.change(DimudriveEvent.PARAMETRIZATION_DONE);
                return DimudriveEvent.PARAMETRIZATION_DONE;
            } catch (DimudriveException e) {
                log.error("Parametrizing dimudrive not successful, trying again: " + e.getNotSuccessfulCause());
                // Listeners are notified of every failed attempt, not only of the final outcome.
                changeable.change(e.getNotSuccessfulCause());
            }
            // The sleep also ends the retries with an InterruptedException if the thread is
            // interrupted while waiting. A ConnectivityException from doParametrize is not caught,
            // so it ends the retries as well.
            Thread.sleep(5000);
        }
        throw new InterruptedException();
    }

}
