package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * provides sensor specific constants.
 */
public interface SensorConstants {

  /**
   * Returns sensor max.
   */
  int getSensorMax() throws SensorException;

  /**
   * Returns increment encoder data acquisition mode idle.
   */
  int getIncEncoderDataAcquisitionModeIdle() throws SensorException;

  /**
   * Returns increment encoder data acquisition mode operational.
   */
  int getIncEncoderDataAcquisitionModeOperational() throws SensorException;

  /**
   * Returns increment encoder data acquisition mode simulated.
   */
  public int getIncEncoderDataAcquisitionModeSimulated() throws SensorException;

}
