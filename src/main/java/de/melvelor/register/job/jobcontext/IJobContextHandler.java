/*
 * Handlers are configured with sensors and a measurement area; the enum names the three handler
 * kinds.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.config.MeasurementArea;

public interface IJobContextHandler {

	enum JobContextHandler {
		PREPARATION_HANDLER, PRODUCTION_HANDLER, FACTORY_HANDLER
	}

	void configure(JobContextSensors jobContextSensors, final MeasurementArea measurementArea);

}
