package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * encapsulates access to encoder data acquisition mode.
 * 
 */
public interface EncoderDataAcquisitionModeWriteProxy {

  /**
   * writes the given mode to the sensor.
   */
  void writeMode(int mode) throws SensorException;
}
