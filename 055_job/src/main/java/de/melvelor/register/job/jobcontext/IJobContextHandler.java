package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;

/**
 * Handler for communication between model editor / main panel (job selection) and job context
 */
public interface IJobContextHandler {
    /**
     * The stored values apply only to contexts initialised after this call, so configure first.
     */
    void configure(JobContextSensors jobContextSensors, MeasurementTwoDimensionalArea valueMeasurementTwoDimensionnalArea);

    /**
     * Constant names, via toString, are the registry keys the plug-in uses for the handlers.
     */
    enum JobContextHandler {
        PREPARATION_HANDLER, PRODUCTION_HANDLER, FACTORY_HANDLER
    };
}
