package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.io.InputStream;

/**
 * encapsulates access to live image data.
 * 
 */
public interface InputStreamProxy {

  /**
   * Returns an input stream for the given name and sensor index.
   */
  InputStream getInputStream(String name, int sensorIndex) throws SensorException;
}
