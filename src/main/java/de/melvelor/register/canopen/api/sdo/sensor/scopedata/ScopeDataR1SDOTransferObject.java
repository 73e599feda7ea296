/*
 * Transfer-object contract exposing the R1 scope data as one raw byte array.
 */
package de.melvelor.register.canopen.api.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataR1SDOTransferObject extends SDOTransferObject {
  byte[] getScopeDataR1();
}
