package de.melvelor.register.machine.processor.api.measurement;

import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;

/**
 * Provides {@link MeasurementCommands} and {@link MeasurementFeedback}.<br/>
 */
public interface Measurement {

    /**
     * Determines the index of this {@link Measurement}.<br/>
     *
     * @return The index of this {@link Measurement}
     */
    int getIndex();

    /**
     * Returns all possible {@link MeasurementCommands} related to this {@link Measurement}.
     *
     * @return The possible commands used by this type of {@link Measurement}
     */
    MeasurementCommands getCommands();

    /**
     * Returns all {@link MeasurementFeedback} related to this {@link Measurement}.
     *
     * @return The feedback used by this type of measurement
     */
    MeasurementFeedback getFeedback();

}
