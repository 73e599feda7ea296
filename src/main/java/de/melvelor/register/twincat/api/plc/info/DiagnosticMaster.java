/*
 * Exposes the master's own device state and the collected states of its slaves, using the
 * connectivity EtherCAT status types.
 */
package de.melvelor.register.twincat.api.plc.info;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;

public interface DiagnosticMaster {

  public EtherCATStatus getDeviceState();
  public EtherCATStatusDevices getSlavesStates();
  
}
