/*
 * Makes exactly one dimudrive parametrization attempt with fixed parameters and returns its
 * outcome as a DimudriveEvent instead of retrying. Exceptions other than DimudriveException
 * propagate out of call.
 */
package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

import java.util.concurrent.Callable;

public class ParametrizationCallableSingleTry implements Callable<DimudriveEvent> {
    private final DimudriveParametrizer parametrizer;
    private final long formatSizeYMicrometers;
    private final int impressionsPerFormat;
    private final int impressionsPerRevolution;
    private final Changeable<DimudriveEvent> changeable;

    ParametrizationCallableSingleTry(DimudriveParametrizer parametrizer, long formatSizeYMicrometers, int impressionsPerFormat,
            int impressionsPerRevolution, Changeable<DimudriveEvent> changeable) {
        this.formatSizeYMicrometers = formatSizeYMicrometers;
        this.impressionsPerFormat = impressionsPerFormat;
        this.impressionsPerRevolution = impressionsPerRevolution;
        this.parametrizer = parametrizer;
        this.changeable = changeable;
    }

    @Override
    public DimudriveEvent call() throws Exception {
        try {
            parametrizer.doParametrize(formatSizeYMicrometers, impressionsPerFormat, impressionsPerRevolution);
            return DimudriveEvent.PARAMETRIZATION_DONE;
        } catch (DimudriveException e) {
            // On failure the cause is both published and returned, so the caller and the listeners
            // see the same event. Unlike the retrying variant, success is returned without
            // notifying the Changeable.
            changeable.change(e.getNotSuccessfulCause());
            return e.getNotSuccessfulCause();
        }
    }

}
