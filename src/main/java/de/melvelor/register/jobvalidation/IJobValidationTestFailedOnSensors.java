/*
 * Failure detail listing the sensors that made a test fail.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

public interface IJobValidationTestFailedOnSensors extends IJobValidationTestFailedCause {
	Collection<Sensor> getFailedSensors();
}
