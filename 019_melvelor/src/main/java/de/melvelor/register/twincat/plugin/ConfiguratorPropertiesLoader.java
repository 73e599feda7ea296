/*
 * Builds the TwinCAT configurator settings from a properties file and from the machine data of the
 * global control facade. File entries become File objects, or null when blank, and flag entries
 * become booleans. The facade decides which devices are expected, and property keys supply each
 * device's name. The result is combined into one ConfiguratorProperties.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.register.business.service.DimudriveConfigurationEnabled;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.impl.ConfiguratorProperties;
import de.melvelor.register.twincat.impl.DeviceDescription;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 Loads the properties for the TwinCAT configurator.
 */
class ConfiguratorPropertiesLoader {

	private static final Logger log = Logger.getLogger(ConfiguratorPropertiesLoader.class);
	
	/**
	 Load the properties and collect the expected devices from the information
	 coming from the global control machine properties.
	 @param globalControlServiceFacade from which to obtain information about available devices
	 @param configuratorPropertiesFilename file in which defaults for devices and file locations are stored 
	 @return loaded properties in a ready to use object
	 */
	static ConfiguratorProperties load(
			IGlobalControlServiceFacade globalControlServiceFacade,
			String configuratorPropertiesFilename) {
		// If the file is missing or unreadable, the error is logged and loading continues with
		// empty Properties, so every File becomes null, every flag false and every device name
		// null.
		final Properties loadedProperties = new Properties();
		try (FileInputStream inputStream = new FileInputStream(configuratorPropertiesFilename)) {
			loadedProperties.load(inputStream);
		} catch (IOException e) {
			log.error("Could not load TwinCAT configurator properties from " +
					configuratorPropertiesFilename + "; use default values", e);
		}
		
		final String filenameToLoadExistingConfigurationFrom = 
				loadedProperties.getProperty("file_to_load_existing_configuration_from");
		final File fileToLoadExistingConfigurationFrom;
		// A null or whitespace-only value means no file, but a non-blank value is passed to File
		// untrimmed, so " a.xml" keeps its leading space.
		if(filenameNotProvided(filenameToLoadExistingConfigurationFrom)) {
			fileToLoadExistingConfigurationFrom = null;
		} else {
			fileToLoadExistingConfigurationFrom = new File(filenameToLoadExistingConfigurationFrom);
		}
		
		final String filenameToSaveConfigurationTo = 
				loadedProperties.getProperty("file_to_save_configuration_to");
		final File fileToSaveConfigurationTo;
		if(filenameNotProvided(filenameToSaveConfigurationTo)) {
			fileToSaveConfigurationTo = null;
		} else {
			fileToSaveConfigurationTo = new File(filenameToSaveConfigurationTo);
		}
		
		final String filenameWithPlcProjectVariables = 
				loadedProperties.getProperty("file_with_plc_project_variables");
		final File fileWithPlcProjectVariables;
		if(filenameNotProvided(filenameWithPlcProjectVariables)) {
			fileWithPlcProjectVariables = null;
		} else {
			fileWithPlcProjectVariables = new File(filenameWithPlcProjectVariables);
		}
		
		final String createDirectoryForSavedConfiguration = 
				loadedProperties.getProperty("create_directory_before_saving_configuration");
		// Only the exact string "true" turns a flag on; "True", "yes" or "1" all yield false, and
		// so does a missing key.
		final boolean isCreateDirectoryForSavedConfiguration = (
				"true".equals(createDirectoryForSavedConfiguration));
		
		final String searchAndScanEtherCATDeviceBeforeLinking = 
				loadedProperties.getProperty("search_and_scan_ethercat_device_before_linking");
		final boolean isSearchAndScanEtherCATDeviceBeforeLinking = 
				("true".equals(searchAndScanEtherCATDeviceBeforeLinking));
		
		final String activateConfiguration = 
				loadedProperties.getProperty("activate_configuration");
		final boolean isActivateConfiguration = 
				("true".equals(activateConfiguration));
		
		final String switchToRunmodeAfterConfiguration = 
				loadedProperties.getProperty("switch_to_runmode_after_configuration");
		final boolean isSwitchToRunmodeAfterConfig = 
				("true".equals(switchToRunmodeAfterConfiguration));
		
		// Entries appear in the order of the checks below, and a missing name key gives a
		// description whose name is null.
		final Collection<DeviceDescription> expectedDeviceDescriptions =
				new ArrayList<DeviceDescription>();
		// The motherboard diagnosis device has no adapter address, so it is described by its name
		// alone.
		if (globalControlServiceFacade.isMotherboardDiagnosisDeviceAvailable()) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_motherboard_diagnosis")
							)
					);
		}
		// Dimudrive counts only when the configuration is DimudriveConfigurationEnabled, and its
		// Profibus adapter address is taken from that object; the getter is called twice and both
		// calls must return the same kind.
		if (globalControlServiceFacade.getDimudriveConfiguration() instanceof DimudriveConfigurationEnabled) {
			final DimudriveConfigurationEnabled configuration = 
					(DimudriveConfigurationEnabled)globalControlServiceFacade.getDimudriveConfiguration();
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_dimudrive_profibus_adapter"),
							configuration.getProfibusAdapterAddress()
							)
					);
		}
		// An address of 0 means the adapter is absent; any nonzero address, for example 5, adds a
		// description with that address, and the getter is called again to read it.
		if (globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_externaljobcontrol_profibus_adapter"),
							globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress()
							)
					);
		}
		// Uses the same rule as above: a nonzero CANopen address adds the AFT adapter.
		if (globalControlServiceFacade.getAftCanOpenAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_aft_canopen_adapter"),
							globalControlServiceFacade.getAftCanOpenAdapterAddress()
							)
					);
		}
		// Uses the same rule: a nonzero address adds the absolute encoder CANopen adapter.
		if (globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_absencoder_canopen_adapter"),
							globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress()
							)
					);
		}
		// Uses the same rule: a nonzero address adds the machine interface Profibus adapter.
		if (globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_machine_interface_profibus_adapter"),
							globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress()
							)
					);
		}
		// Uses the same rule: a nonzero address adds the motor command interface Profibus adapter.
		if (globalControlServiceFacade.getMotorCommandInterfaceProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(
					new DeviceDescription(
							loadedProperties.getProperty("device_motor_command_interface_profibus_adapter"),
							globalControlServiceFacade.getMotorCommandInterfaceProfibusAdapterAddress()
							)
					);
		}
		
		// The argument order differs from the reading order: the create-directory flag comes last
		// among the booleans, after the run mode flag, so a reordering here silently swaps
		// settings.
		final ConfiguratorProperties configuratorProperties = new ConfiguratorProperties(
			fileToLoadExistingConfigurationFrom,
			fileToSaveConfigurationTo,
			fileWithPlcProjectVariables,
			isSearchAndScanEtherCATDeviceBeforeLinking,
			isActivateConfiguration,
			isSwitchToRunmodeAfterConfig,
			isCreateDirectoryForSavedConfiguration,
			expectedDeviceDescriptions
		);
		// The logged text relies on ConfiguratorProperties.toString.
		log.debug("Returning " + configuratorProperties);
		return configuratorProperties;
	}
	
	/**
	 * Counts null, empty and whitespace-only names as absent.
	 */
	private static boolean filenameNotProvided(String filename) {
		return filename == null || "".equals(filename.trim());
	}
}
