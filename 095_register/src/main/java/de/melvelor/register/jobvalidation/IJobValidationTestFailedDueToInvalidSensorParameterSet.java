/*
 * Failure cause of a job validation test naming the sensor with invalid parameter sets, the print
 * units that sensor measures, and the reason they are invalid.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.InvalidSensorParameterSetCause;

import java.util.Collection;

public interface IJobValidationTestFailedDueToInvalidSensorParameterSet
    extends IJobValidationTestFailedCause
{
  public Sensor getSensorWithInvalidParameterSets();

  public Collection<IPrintUnitFacade> getPrintUnitsMeasuredBySensor();

  public InvalidSensorParameterSetCause getCause();
}
