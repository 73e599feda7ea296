/*
 * Describes the scope data block sensor_scope_data_g_1 as one stream element of 8000 Byte entries,
 * registered in the constructor.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata;

import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataG1SDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOStream;

public class SensorScopeDataG1SDO extends SDOImpl {
  public SensorScopeDataG1SDO() {
    // The three flags are true, false, false here, while the parameter blocks pass true, true,
    // true.
    super("sensor_scope_data_g_1", 36914L, ScopeDataG1SDOTransferObject.class, true, false, false);
    
    super.addSDOElement(new SDOStream("scope_data_g_1", 0, 1, 0, de.melvelor.connectivity.api.twincat.types.Byte.class, 8000));
  }

}
