/*
 * Describes the scope data block sensor_scope_data_b_2 as one stream element of 8000 Byte entries,
 * registered in the constructor.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata;

import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataB2SDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOStream;

public class SensorScopeDataB2SDO extends SDOImpl {
  public SensorScopeDataB2SDO() {
    // The three flags are true, false, false here, while the parameter blocks pass true, true,
    // true.
    super("sensor_scope_data_b_2", 36918L, ScopeDataB2SDOTransferObject.class, true, false, false);
    
    super.addSDOElement(new SDOStream("scope_data_b_2", 0, 1, 0, de.melvelor.connectivity.api.twincat.types.Byte.class, 8000));
  }

}
