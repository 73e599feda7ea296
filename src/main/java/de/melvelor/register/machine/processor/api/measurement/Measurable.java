package de.melvelor.register.machine.processor.api.measurement;

import java.util.Collection;

/**
 * Measurable machine that provides {@link Measurement}.<br/>
 * <br/>
 * A {@link Measurable} contains a collection of {@link Measurement}.<br/>
 */
public interface Measurable {

    /**
     * Returns the collection of possible {@link Measurement}.
     *
     * @return The present collection of possible {@link Measurement}
     */
    Collection<Measurement> getMeasurements();

    /**
     * Returns a {@link Measurement} by the desired index.
     *
     * @param index
     *            The index of the {@link Measurement}
     * @return The {@link Measurement} of the desired index
     */
    Measurement getMeasurement(int index);

}
