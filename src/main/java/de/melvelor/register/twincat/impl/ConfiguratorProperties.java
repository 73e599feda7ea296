/*
 * Holds the settings that drive Configurator.execute: the file to open (null means start a new
 * configuration), the PLC variable file, where and whether to save snapshots, the discovery,
 * activation and run-mode switches, and the expected devices. All values are set once in the
 * constructor. The toString text is built there as well, so it shows the expected devices as they
 * were at construction.
 */
package de.melvelor.register.twincat.impl;

import java.io.File;
import java.util.Collection;

/**
 * Properties for the Configurator.
 */
public class ConfiguratorProperties {
  /**
   * Null makes Configurator create a new configuration instead of opening one.
   */
  private final File fileToLoadExistingConfigurationFrom;
  /**
   * Configurator fails unless this is non-null and the file exists.
   */
  private final File fileWithPlcProjectVariables;
  private final boolean isSearchAndScanEtherCATDeviceBeforeLinking;
  private final boolean isActivateConfiguration;
  /**
   * Null turns off every snapshot save.
   */
  private final File fileToSaveConfigurationTo;
  /**
   * When false and the save file's parent directory is missing, snapshots are skipped without
   * error.
   */
  private final boolean isCreateDirectoryForSavedConfiguration;
  private final boolean isSwitchToRunmodeAfterConfig;
  /**
   * Stored as given, without a copy; Configurator keeps devices whose names match these
   * descriptions.
   */
  private final Collection<DeviceDescription> expectedDeviceDescriptions;
  private final String stringRep;

  /**
   * Argument order differs from field order: load file, save file, variable file, then scan,
   * activate, run mode and create-directory flags, then expected devices; adjacent booleans swap
   * without any compile error.
   */
  public ConfiguratorProperties(File aFileToLoadExistingConfigurationFrom, File aFileToSaveConfigurationTo,
      File aFileWithPlcProjectVariables, boolean aIsSearchAndScanEtherCATDeviceBeforeLinking, boolean aIsActivateConfiguration, boolean aSwitchToRunmodeAfterConfig,
      boolean aIsCreateDirectoryForSavedConfiguration, Collection<DeviceDescription> aExpectedDeviceDescriptions) {
    fileToLoadExistingConfigurationFrom = aFileToLoadExistingConfigurationFrom;
    fileToSaveConfigurationTo = aFileToSaveConfigurationTo;
    fileWithPlcProjectVariables = aFileWithPlcProjectVariables;
    isSearchAndScanEtherCATDeviceBeforeLinking = aIsSearchAndScanEtherCATDeviceBeforeLinking;
    isActivateConfiguration = aIsActivateConfiguration;
    isSwitchToRunmodeAfterConfig = aSwitchToRunmodeAfterConfig;
    isCreateDirectoryForSavedConfiguration = aIsCreateDirectoryForSavedConfiguration;
    expectedDeviceDescriptions = aExpectedDeviceDescriptions;
    stringRep = "[ConfiguratorProperties(fileToLoadExistingConfigurationFrom=" + fileToLoadExistingConfigurationFrom + ", fileToSaveConfigurationTo=" + fileToSaveConfigurationTo
        + ", fileWithPlcProjectVariables=" + fileWithPlcProjectVariables + ", isSearchAndScanEtherCATDeviceBeforeLinking=" + isSearchAndScanEtherCATDeviceBeforeLinking
        + ", isActivateConfiguration=" + isActivateConfiguration + ", isSwitchToRunmodeAfterConfig=" + isSwitchToRunmodeAfterConfig + ", isCreateDirectoryForSavedConfiguration="
        + isCreateDirectoryForSavedConfiguration + ", expectedDeviceDescriptions=" + expectedDeviceDescriptions + ")]";
  }

  public File getFileToLoadExistingConfigurationFrom() {
    return fileToLoadExistingConfigurationFrom;
  }

  public boolean isSearchAndScanEtherCATDeviceBeforeLinking() {
    return isSearchAndScanEtherCATDeviceBeforeLinking;
  }

  public boolean isActivateConfiguration() {
    return isActivateConfiguration;
  }

  public File getFileToSaveConfigurationTo() {
    return fileToSaveConfigurationTo;
  }

  public File getFileWithPlcProjectVariables() {
    return fileWithPlcProjectVariables;
  }

  public boolean isSwitchToRunmodeAfterConfig() {
    return isSwitchToRunmodeAfterConfig;
  }

  public boolean isCreateDirectoryForSavedConfiguration() {
    return isCreateDirectoryForSavedConfiguration;
  }

  public Collection<DeviceDescription> getExpectedDeviceDescriptions() {
    return expectedDeviceDescriptions;
  }

  @Override
  public String toString() {
    return stringRep;
  }
}
