/*
 * Transfer-object contract exposing the G2 scope data as one raw byte array.
 */
package de.melvelor.register.canopen.api.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataG2SDOTransferObject extends SDOTransferObject {
  byte[] getScopeDataG2();
}
