/*
 * Configurator with one operation that switches autoboot on; activate applies the setting at once
 * and can fail with a ConnectivityException or be interrupted.
 */
package de.melvelor.connectivity.api.system.entities.autoboot;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

public interface AutobootConfigurator extends Configurator {

  /**
   * Activate Autoboot (setting performed immediately after call)
   */
  void activate() throws ConnectivityException, InterruptedException;
}
