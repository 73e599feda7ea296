package de.melvelor.connectivity.api;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Settings for configuring devices through the Automation Interface. Several getters only matter
 * when another getter returns true, as their comments state, so read each one together with the
 * flag it depends on.
 */
public interface TwinCatProperties {
  /**
   * Each constant name is the identifier used in those files, so renaming a constant means
   * changing the matching entries in the files as well.
   */
  enum DeviceIdentifier { // needs to be placed in xti-files in Autostart directory
    device_dimudrive_profibus_adapter, 
    device_dimudrive_profinet_adapter, 
    device_externaljobcontrol_profibus_adapter, 
    device_externaljobcontrol_profinet_adapter, 
    device_aft_canopen_adapter, 
    device_absencoder_canopen_adapter, 
    device_ekr_canopen_adapter, 
    device_machine_interface_profibus_adapter, 
    device_machine_interface_profinet_adapter, 
    device_motor_command_interface_profibus_adapter, 
    device_motor_command_interface_profinet_adapter }

  /**
   * Information about all defined devices
   */
  Collection<DeviceDescription> getDeviceDescriptions();
  
  /**
   * Loads the content of the Autostart directory into the Automation Interface and links the devices to the plc
   * @param devicesToLink       if this profperty is set with entries only those devices will be linked else all devices are linked
   * @param devicesShouldBeInRunmode        define a value for devices that should not be in runmode
   */
  void configureDevices(Collection<DeviceIdentifier> devicesToLink, Map<DeviceIdentifier, Integer> devicesShouldBeInRunmode);
  
  /**
   * Directory in which configurations for devices will be copied to for autoscan to work
   */
  File getAutostartDir();
  
  /**
   * Start a EtherCAT scan before linking when the corresponding setting (which is IDE default) is not detected in the loaded IDE session
   */
  boolean isSearchAndScanEtherCATDeviceBeforeLinking();

  /**
   * Activates the configured devices
   */
  boolean isActivateConfiguration();
  
  /**
   * Sets the autologon userName and -password on the controller and -if a license key terminal is present- the autoboot mode
   */
  boolean isSetBootSettings();

  /**
   * Return value will only be used if isSetBootSettings is true
   * Leaving it null disables autologon
   * Giving a non-empty string enables autologon on the controller
   */
  String getAutologonUserName();

  /**
   * Return value will only be used in combination with getAutologonUserName returning a non-empty string
   * It will be used for the windows user password that will be used for the autologon
   */
  String getAutologonUserPassword();

  /**
   * Return value will only be used if isSetBootSettings is true and an alternate IDE is used
   * Activates or deactivates the autoboot mode in combination with the licensekey-terminal
   * (only used when isSetBootSettings is true and a license terminal is plugged in)
   */
  boolean isActivateAutoboot();
  
  /**
   * Whether to switch the PLC from configmode to runmode after all configuration steps
   */
  boolean isSwitchToRunmodeAfterConfig();

  /**
   * The name start sequence of a LKU KL6041-0090 device that will be linked when the autoboot mode is being activated
   * @return String != null.
   */
  String getLicenseKeyTerminalNameStartsequence();

}
