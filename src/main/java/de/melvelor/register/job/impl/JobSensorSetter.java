package de.melvelor.register.job.impl;

import de.melvelor.register.job.jobcontext.JobContextSensors;

/**
 * Hands the sensors found at start-up to the job repositories, so that new jobs get the mark fields
 * the installed sensors can measure. Registered under its interface name.
 */
public interface JobSensorSetter {

	/**
	 * @param jobContextSensors
	 *            Information about installed sensors.
	 */
	void configure(JobContextSensors jobContextSensors);
}
