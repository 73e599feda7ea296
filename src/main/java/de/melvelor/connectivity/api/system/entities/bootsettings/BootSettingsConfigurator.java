package de.melvelor.connectivity.api.system.entities.bootsettings;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Configurator for boot settings on the controller. Each call applies its setting at once, so the
 * calling order is the order of changes.
 */
public interface BootSettingsConfigurator extends Configurator {

  /**
   * Set autologon (setting performed immediately after call)
   * @param userName of WindowsUser that is used for autologon
   * @param password of Windows User that is used for autologon
   */
  void setAutologon(String userName, String password) throws ConnectivityException, InterruptedException;
  
  /**
   * Set run-reboot mode at configmode runmode toggle if device is present
   */
  void setAutorun() throws ConnectivityException, InterruptedException;
}
