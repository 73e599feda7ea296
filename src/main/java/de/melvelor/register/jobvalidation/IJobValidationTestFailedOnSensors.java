package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Collection;

/**
 * Failure cause listing the sensors that did not pass the check.
 */
public interface IJobValidationTestFailedOnSensors extends IJobValidationTestFailedCause {
	Collection<SensorDelegate> getFailedSensors();
}
