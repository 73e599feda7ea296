/*
 * Transfer-object contract exposing the B1 scope data as one raw byte array.
 */
package de.melvelor.register.canopen.api.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataB1SDOTransferObject extends SDOTransferObject {
  byte[] getScopeDataB1();
}
