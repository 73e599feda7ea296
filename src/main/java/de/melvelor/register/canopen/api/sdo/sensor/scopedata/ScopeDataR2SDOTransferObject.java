/*
 * Transfer-object contract exposing the R2 scope data as one raw byte array.
 */
package de.melvelor.register.canopen.api.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataR2SDOTransferObject extends SDOTransferObject {
  byte[] getScopeDataR2();
}
