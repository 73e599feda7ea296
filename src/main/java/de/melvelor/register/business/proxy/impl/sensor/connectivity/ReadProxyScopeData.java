package de.melvelor.register.business.proxy.impl.sensor.connectivity;

import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * add-on to read proxy. {@link ScopeData} requires an additional blocking-parameter for read accesses.
 */
public interface ReadProxyScopeData {
  
  /**
   * read access for given transfer object type. If the blocking-parameter is set to true the read
   * operation will be blocking.
   */
  ScopeData read(boolean blocking) throws SensorException;
}
