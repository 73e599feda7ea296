package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * encapsulates write access to the sensor.
 */
public interface WriteProxy {

  /**
   * writes the source to the sensor.
   */
  void write() throws SensorException;
}
