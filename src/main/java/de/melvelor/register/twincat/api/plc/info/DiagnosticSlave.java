/*
 * Describes one EtherCAT slave: its address, description, device name, hardware, software and
 * numeric versions, EtherCAT and link state, and CRC error counters for ports A, B and C plus one
 * named ABC; the getter is spelled getSlaveAdress, so implementers must override that exact name.
 */
package de.melvelor.register.twincat.api.plc.info;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

public interface DiagnosticSlave {
  
  public int getSlaveAdress();
  public String getSlaveDescription();
  public String getSlaveDeviceName();
  public String getSlaveHardwareVersion();
  public String getSlaveSoftwareVersion();
  public long getSlaveVersion();
  public EtherCATStatus getSlaveState();
  public LinkStatus getSlaveLinkState();
  public long getSlaveCRCErrABC();
  public long getSlaveCRCErrPortA();
  public long getSlaveCRCErrPortB();
  public long getSlaveCRCErrPortC();
}
