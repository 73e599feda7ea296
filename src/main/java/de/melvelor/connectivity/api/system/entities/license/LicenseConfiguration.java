/*
 * Uniquely identified configuration entity giving access to the configurator that sets the license
 * serial number.
 */
package de.melvelor.connectivity.api.system.entities.license;

import de.melvelor.connectivity.api.system.configuration.UniqueEntity;

public interface LicenseConfiguration extends UniqueEntity {
  LicenseConfigurator getLicenseConfigurator();
}
