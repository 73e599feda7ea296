/*
 * Uniquely identified configuration entity giving access to the configurator for autologon and
 * autorun boot settings.
 */
package de.melvelor.connectivity.api.system.entities.bootsettings;

import de.melvelor.connectivity.api.system.configuration.UniqueEntity;

public interface BootSettingsConfiguration extends UniqueEntity {
  BootSettingsConfigurator getBootSettingsConfigurator();
}
