package de.melvelor.register.measurementnetwork;

/**
 * A set that must not be cast to ValidSensorParameterSet; getCause gives the reason.
 */
public interface InvalidSensorParameterSet extends SensorParameterSet {
  /**
   * Retrieve the cause of this invalid parameter set.
   * 
   * @return The cause for this invalid parameter set.
   */
  InvalidSensorParameterSetCause getCause();
}
