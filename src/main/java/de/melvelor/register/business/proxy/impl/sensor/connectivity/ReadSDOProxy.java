package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.connectivity.api.canopen.sdo.SDOListener;
import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * encapsulates read access for an specific SDO type.
 */
public interface ReadSDOProxy<T extends SDOTransferObject> {

  /**
   * synchroneous read access for given transfer object type.
   */
  T read() throws SensorException;

  /**
   * asynchroneous read access. Notifies listener.
   */
  void read(SDOListener<T> sdoListener) throws SensorException;
}
