package de.melvelor.connectivity.api.system.entities.license;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Configurator for the license key device. Its object id takes the serial number of that device.
 */
public interface LicenseConfigurator extends Configurator {

  /**
   * Sets the serialNumber (setting performed immediately after call)
   * @param licenseSerialNumber Serialnumber of connected licensekey device
   */
  void setObjectId(String licenseSerialNumber) throws ConnectivityException, InterruptedException;
}
