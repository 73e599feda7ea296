/*
 * Uniquely identified configuration entity that hands out the configurator used to activate
 * autoboot.
 */
package de.melvelor.connectivity.api.system.entities.autoboot;

import de.melvelor.connectivity.api.system.configuration.UniqueEntity;

public interface AutobootConfiguration extends UniqueEntity {
  AutobootConfigurator getAutobootConfigurator();
}
