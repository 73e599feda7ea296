/*
 * Runs one parametrization handshake and turns a dimudrive-reported failure into a returned event,
 * so DimudriveImpl.parametrize can block on the future and read the outcome as a value.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;

import java.util.concurrent.Callable;

public class ParametrizationCallableSingleTry implements Callable<DimudriveEvent>
{
    private final DimudriveParametrizer parametrizer;
    private final long formatSizeYMicrometers;
    private final int impressionsPerFormat;
    private final int impressionsPerRevolution;
    private final Changeable<DimudriveEvent> changeable;

    ParametrizationCallableSingleTry(DimudriveParametrizer parametrizer, long formatSizeYMicrometers,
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
     * Calls {@link DimudriveParametrizer#doParametrize(long, int, int)}
     * @return {@link DimudriveEvent#PARAMETRIZATION_DONE} or the cause why the parametrization failed
     * @throws Exception on error with write on parametrization
     */
    @Override
    public DimudriveEvent call()
            throws Exception
    {
        try {
            // ConnectivityException and InterruptedException are not caught here; the future wraps
            // them in ExecutionException, which the caller unwraps and rethrows.
            parametrizer.doParametrize(formatSizeYMicrometers, impressionsPerFormat, impressionsPerRevolution);
            // Success is not published here; the caller fires the returned event itself.
            return DimudriveEvent.PARAMETRIZATION_DONE;
        } catch (DimudriveException e) {
            // The failure cause, for example PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED, is
            // published to listeners and also returned, and no retry follows.
            changeable.change(e.getNotSuccessfulCause());
            return e.getNotSuccessfulCause();
        }
    }
}
