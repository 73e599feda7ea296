/*
 * Reads a properties file into a ConfiguratorProperties value holding three optional files, four
 * yes/no switches and a list of devices the configuration is expected to contain. If the file
 * cannot be read, the error is logged and loading goes on with an empty Properties, so every file
 * comes out null, every switch false and every device name null. Which devices enter the list is
 * decided by the facade: the properties file supplies only each device's name, and the facade
 * supplies its adapter address. Nothing is kept between calls.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.register.domain.config.DimudriveConfigurationEnabled;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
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
 * Collects static methods to load the configurator properties and provide them while
 * returning a {@link ConfiguratorProperties} instance.
 */
class ConfiguratorPropertiesLoader {

	private static final Logger logger = Logger.getLogger(ConfiguratorPropertiesLoader.class);

	/**
	 * The facade must not be null, because it is queried unconditionally when the device list is
	 * built, even when the properties file could not be read.
	 */
	static ConfiguratorProperties load(IGlobalControlServiceFacade globalControlServiceFacade,
			String configuratorPropertiesFilename) {
		Properties loadedProperties = new Properties();
		try {
			// A missing file raises FileNotFoundException, which is an IOException, so it takes
			// the same logged path as any other read error.
			loadedProperties.load(new FileInputStream(configuratorPropertiesFilename));
		} catch (IOException e) {
			logger.error("Could not load TwinCAT configurator properties from " + configuratorPropertiesFilename
					+ "; use default values", e);
			// in this case we continue with null parameter!
		}

		final File fileToLoadExistingConfigurationFrom;
		final String filenameToLoadExistingConfigurationFrom = loadedProperties
				.getProperty("file_to_load_existing_configuration_from");
		// A value that is absent, empty or only whitespace yields a null file rather than a File
		// for an empty path; the same rule applies to the save and variable files below.
		if (filenameNotProvided(filenameToLoadExistingConfigurationFrom)) {
			fileToLoadExistingConfigurationFrom = null;
		} else {
			fileToLoadExistingConfigurationFrom = new File(filenameToLoadExistingConfigurationFrom);
		}

		final File fileToSaveConfigurationTo;
		final String filenameToSaveConfigurationTo = loadedProperties.getProperty("file_to_save_configuration_to");
		if (filenameNotProvided(filenameToSaveConfigurationTo)) {
			fileToSaveConfigurationTo = null;
		} else {
			fileToSaveConfigurationTo = new File(filenameToSaveConfigurationTo);
		}

		final File fileWithPlcProjectVariables;
		final String filenameWithPlcProjectVariables = loadedProperties.getProperty("file_with_plc_project_variables");
		if (filenameNotProvided(filenameWithPlcProjectVariables)) {
			fileWithPlcProjectVariables = null;
		} else {
			fileWithPlcProjectVariables = new File(filenameWithPlcProjectVariables);
		}

		final String createDirectoryForSavedConfiguration = loadedProperties
				.getProperty("create_directory_before_saving_configuration");
		// Only the exact text "true" turns a switch on; "TRUE", "yes" or a missing key all give
		// false, since equals on null is false. The same holds for the three switches that follow.
		final boolean isCreateDirectoryForSavedConfiguration = "true".equals(createDirectoryForSavedConfiguration);

		final String searchAndScanEtherCATDeviceBeforeLinking = loadedProperties
				.getProperty("search_and_scan_ethercat_device_before_linking");
		final boolean isSearchAndScanEtherCATDeviceBeforeLinking = "true"
				.equals(searchAndScanEtherCATDeviceBeforeLinking);

		final String activateConfiguration = loadedProperties.getProperty("activate_configuration");
		final boolean isActivateConfiguration = "true".equals(activateConfiguration);

		final String switchToRunmodeAfterConfiguration = loadedProperties
				.getProperty("switch_to_runmode_after_configuration");
		final boolean isSwitchToRunmodeAfterConfig = "true".equals(switchToRunmodeAfterConfiguration);

		final Collection<DeviceDescription> expectedDeviceDescriptions = new ArrayList<DeviceDescription>();
		// Entries are appended in the order of these checks, so the list always starts with the
		// motherboard diagnosis device when present. That device is described by name only, with
		// no adapter address.
		if (globalControlServiceFacade.isMotherboardDiagnosisDeviceAvailable()) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_motherboard_diagnosis")));
		}
		// The instanceof test guards the cast. Any other configuration type, including null, adds
		// no dimudrive adapter entry.
		if (globalControlServiceFacade.getDimudriveConfiguration() instanceof DimudriveConfigurationEnabled) {
			DimudriveConfigurationEnabled configuration = (DimudriveConfigurationEnabled) globalControlServiceFacade
					.getDimudriveConfiguration();
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_dimudrive_profibus_adapter"), configuration.getProfibusAdapterAddress()));
		}

		// An address of 0 means the adapter is absent and adds nothing. For example, an address of
		// 5 adds a DeviceDescription built from the key's name and 5. The same rule holds for each
		// adapter check below.
		if (globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_externaljobcontrol_profibus_adapter"), globalControlServiceFacade
					.getExternalJobControlProfibusAdapterAddress()));
		}
		if (globalControlServiceFacade.getAftCanOpenAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_aft_canopen_adapter"), globalControlServiceFacade.getAftCanOpenAdapterAddress()));
		}
		if (globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_absencoder_canopen_adapter"), globalControlServiceFacade
					.getAbsEncoderCanOpenAdapterAddress()));
		}
		if (globalControlServiceFacade.getEKRCanOpenAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_ekr_canopen_adapter"), globalControlServiceFacade
					.getEKRCanOpenAdapterAddress()));
		}

		if (globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_machine_interface_profibus_adapter"), globalControlServiceFacade
					.getMachineInterfaceProfibusAdapterAddress()));
		}
		if (globalControlServiceFacade.getMotorCommandInterfaceProfibusAdapterAddress() != 0) {
			expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties
					.getProperty("device_motor_command_interface_profibus_adapter"), globalControlServiceFacade
					.getMotorCommandInterfaceProfibusAdapterAddress()));
		}

		// The boolean arguments follow the constructor's parameter order (scan, activate, run
		// mode, create directory), not the order in which they were read above. Keep that order
		// when adding a switch.
		final ConfiguratorProperties configuratorProperties = new ConfiguratorProperties(
				fileToLoadExistingConfigurationFrom, fileToSaveConfigurationTo, fileWithPlcProjectVariables,
				isSearchAndScanEtherCATDeviceBeforeLinking, isActivateConfiguration, isSwitchToRunmodeAfterConfig,
				isCreateDirectoryForSavedConfiguration, expectedDeviceDescriptions);
		logger.debug("Returning " + configuratorProperties);
		return configuratorProperties;
	}

	/**
	 * For example, null and "   " both count as not provided, because the trimmed text is empty,
	 * while " a.xml " counts as provided.
	 */
	private static boolean filenameNotProvided(String filename) {
		return (filename == null || "".equals(filename.trim()));
	}

}
