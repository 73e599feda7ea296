package de.melvelor.connectivity.api.system.states;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;

import java.io.File;

/**
 * System state in which a configuration can be created, opened, saved, activated or closed.
 * getConfiguratorProvider and getConfigurationSnapshot throw when no configuration is open, so
 * check isConfigurationOpen first. activateConfiguration restarts the system in runmode, so make
 * all configurator changes before calling it.
 */
public interface Configurable extends SystemState {
  
  /**
   * Returns whether a configuration is open
   * @return true if a configuration is open, else false
   */
  boolean isConfigurationOpen();

  /**
   * Returns a ConfiguratorProvider when a configuration is open
   * Throws an exception when no configuration is open
   * @return non-null instance of a ConfiguratorProvider
   */
  ConfiguratorProvider getConfiguratorProvider();
  
  /**
   * Returns a SystemConfiguration when a configuration is open
   * Throws an exception when no configuration is open
   * @return a snapshot of a systems configuration at the moment of calling this method
   */
  SystemConfiguration getConfigurationSnapshot() throws ConnectivityException, InterruptedException;
  
  /**
   * Creates a new empty configuration in the system
   */
  void newConfiguration() throws InterruptedException, ConnectivityException;
  
  /**
   * Interactively create a new configuration in the system using the selected solutionfile
   */
  void openConfigurationFromTemplate() throws InterruptedException, ConnectivityException;
  
  /**
   * Reopen a former configuration
   */
  void reopenConfiguration() throws InterruptedException, ConnectivityException;
  
  /**
   * Interactively provides options to save the current configuration to disk
   */
  void saveConfigurationSnapshot(boolean closeAfterSaving) throws InterruptedException, ConnectivityException;
  
  /**
   * Activates the current configuration and restarts the system in runmode
   */
  void activateConfiguration() throws InterruptedException, ConnectivityException;
  
  /**
   * Closes the current configuration
   */
  void closeConfiguration() throws InterruptedException, ConnectivityException;
  
  /**
   * Set a plc to runmode
   */
  void setSystemToRunState() throws InterruptedException, ConnectivityException;

  /**
   * Opens the configuration saved in the given file
   */
  void openConfigurationFromFile(File configurationFile) throws InterruptedException, ConnectivityException;

  /**
   * Saves the current configuration to the given file
   */
  void saveConfigurationSnapshotToFile(File configurationFile) throws InterruptedException, ConnectivityException;

  /**
   * Activates the current configuration
   */
  void activateConfigurationSnapshot() throws InterruptedException, ConnectivityException;
}
