/*
 * Failure cause of a job validation test that reports the sensors which failed.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

public interface IJobValidationTestFailedOnSensors
    extends IJobValidationTestFailedCause
{
  public Collection<Sensor> getFailedSensors();
}
