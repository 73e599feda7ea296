/*
 * Failure detail for a sensor whose parameter sets are invalid: the sensor itself, the print units
 * it measures, and the specific invalid-parameter-set cause.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;

import java.util.Collection;

public interface IJobValidationTestFailedDueToInvalidSensorParameterSet extends IJobValidationTestFailedCause {
	Sensor getSensorWithInvalidParameterSets();
	Collection<IPrintUnitFacade> getPrintUnitsMeasuredBySensor();
	InvalidSensorParameterSetCause getCause();
}
