package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;

import java.util.Collection;

/**
 * Facade for a failed test due to invalid sensor parameter set(s).
 */
public interface IJobValidationTestFailedDueToInvalidSensorParameterSet extends IJobValidationTestFailedCause {
  
  /**
   * @return Sensor(s) with invalid parameter sets.
   */
  SensorDelegate getSensorWithInvalidParameterSets();
  
  /**
   * @return Set of print units which should be measured by sensor identified by {@link #getSensorWithInvalidParameterSets()}. Can be a subset of the print units
   * the jobFacade uses. If the method contains an empty set, the user doesn't need the sensor with invalid parameter for the printing process.
   */
  Collection<IPrintUnitFacade> getPrintUnitsMeasuredBySensor();
  
  /**
   * @return Cause why sensor is invalid.
   */
  InvalidSensorParameterSetCause getCause();
}
