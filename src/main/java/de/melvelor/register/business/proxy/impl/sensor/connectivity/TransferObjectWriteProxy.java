package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * encapsulates write access for an specific type of transfer object.
 */
public interface TransferObjectWriteProxy<T> extends WriteProxy {

  /**
   * returns the underlying transfer object.
   */
  T getTransferObject() throws SensorException;
}
