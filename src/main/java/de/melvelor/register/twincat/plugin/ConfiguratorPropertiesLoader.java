/*
 * Reads a TwinCAT configurator properties file into a ConfiguratorProperties value, merging its
 * settings with the plant setup reported by the global control service facade. The single static
 * load method reads the file and turns three filename keys into optional File objects. It turns
 * four keys into booleans and builds the list of expected devices by asking the facade which
 * adapters are present. A missing or unreadable file is only logged, so every key then reads as
 * absent: files become null, flags false, and device descriptions get null property values.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.FieldbusConfiguration.FieldbusType;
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

class ConfiguratorPropertiesLoader {

    private static final Logger logger = Logger.getLogger(ConfiguratorPropertiesLoader.class);

    /**
     * The facade must be non-null, and each FieldbusConfiguration it returns is used without a
     * null check. Device lookups use the facade state at call time, so calling load again after
     * the plant setup changes can yield a different device list.
     */
    static ConfiguratorProperties load(IGlobalControlServiceFacade globalControlServiceFacade, 
                                       String configuratorPropertiesFilename) {

        Properties loadedProperties = new Properties();
        
        // Try-with-resources closes the stream on both paths; entries parsed before an IOException
        // stay in loadedProperties and are still used below.
        try (FileInputStream inputStream = new FileInputStream(configuratorPropertiesFilename)) {
            loadedProperties.load(inputStream);
        } catch (IOException e) {
            logger.error("Could not load TwinCAT configurator properties from " + configuratorPropertiesFilename + "; use default values",
                         e);
        }

        String filenameToLoadExistingConfigurationFrom = loadedProperties.getProperty("file_to_load_existing_configuration_from");
        File fileToLoadExistingConfigurationFrom;
        // A null, empty or whitespace-only value means no file, giving null; any other value is
        // passed to File untrimmed.
        if (filenameNotProvided(filenameToLoadExistingConfigurationFrom)) {
            fileToLoadExistingConfigurationFrom = null;
        } else {
            fileToLoadExistingConfigurationFrom = new File(filenameToLoadExistingConfigurationFrom);
        }

        String filenameToSaveConfigurationTo = loadedProperties.getProperty("file_to_save_configuration_to");
        File fileToSaveConfigurationTo;
        if (filenameNotProvided(filenameToSaveConfigurationTo)) {
            fileToSaveConfigurationTo = null;
        } else {
            fileToSaveConfigurationTo = new File(filenameToSaveConfigurationTo);
        }

        String filenameWithPlcProjectVariables = loadedProperties.getProperty("file_with_plc_project_variables");
        File fileWithPlcProjectVariables;
        if (filenameNotProvided(filenameWithPlcProjectVariables)) {
            fileWithPlcProjectVariables = null;
        } else {
            fileWithPlcProjectVariables = new File(filenameWithPlcProjectVariables);
        }
        
        String createDirectoryForSavedConfiguration = loadedProperties.getProperty("create_directory_before_saving_configuration");
        // The comparison is case-sensitive and null-safe, so a missing key, "TRUE" or "yes" all
        // give false; only the exact text "true" enables the option.
        boolean isCreateDirectoryForSavedConfiguration = "true".equals(createDirectoryForSavedConfiguration);
        
        String searchAndScanEtherCATDeviceBeforeLinking = loadedProperties.getProperty("search_and_scan_ethercat_device_before_linking");
        boolean isSearchAndScanEtherCATDeviceBeforeLinking = "true".equals(searchAndScanEtherCATDeviceBeforeLinking);
        
        String activateConfiguration = loadedProperties.getProperty("activate_configuration");
        boolean isActivateConfiguration = "true".equals(activateConfiguration);
        
        String switchToRunmodeAfterConfiguration = loadedProperties.getProperty("switch_to_runmode_after_configuration");
        boolean isSwitchToRunmodeAfterConfig = "true".equals(switchToRunmodeAfterConfiguration);
        
        // Insertion order is fixed by the checks below: motherboard diagnosis, dimudrive, external
        // job control, AFT, absolute encoder, EKR, machine interface, motor command interface.
        Collection<DeviceDescription> expectedDeviceDescriptions = new ArrayList<>();

        if (globalControlServiceFacade.isMotherboardDiagnosisDeviceAvailable()) {
            // Unlike the other devices, this one is built without an EtherCAT address.
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty("device_motherboard_diagnosis")));
        }
        FieldbusConfiguration dimudriveConfiguration = globalControlServiceFacade.getDimudriveConfiguration();
        if (dimudriveConfiguration.isEnabled()) {
            // Any fieldbus type other than PROFIBUS selects the profinet key, so an enabled
            // PROFINET dimudrive reads device_dimudrive_profinet_adapter.
            String propertyName = dimudriveConfiguration.getFieldbusType().equals(FieldbusType.PROFIBUS) ? "device_dimudrive_profibus_adapter" : "device_dimudrive_profinet_adapter";
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty(propertyName), dimudriveConfiguration.getEtherCATAddress()));
        }
        FieldbusConfiguration ejcConfiguration = globalControlServiceFacade.getEJCConfiguration();
        if (ejcConfiguration.isEnabled()) {
            String propertyName = ejcConfiguration.getFieldbusType().equals(FieldbusType.PROFIBUS) ? "device_externaljobcontrol_profibus_adapter" : "device_externaljobcontrol_profinet_adapter";
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty(propertyName), ejcConfiguration.getEtherCATAddress()));
        }
        // An adapter address of 0 means the AFT adapter is absent and no description is added; a
        // nonzero address, for example 1002, is passed on as the device address.
        if (globalControlServiceFacade.getAftCanOpenAdapterAddress() != 0) {
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty("device_aft_canopen_adapter"), globalControlServiceFacade.getAftCanOpenAdapterAddress()));
        }
        if (globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() != 0) {
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty("device_absencoder_canopen_adapter"), globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress()));
        }
        if (globalControlServiceFacade.getEKRCanOpenAdapterAddress() != 0) {
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty("device_ekr_canopen_adapter"), globalControlServiceFacade.getEKRCanOpenAdapterAddress()));
        }
        FieldbusConfiguration machineInterfaceConfiguration = globalControlServiceFacade.getMachineInterfaceConfiguration();
        if (machineInterfaceConfiguration.isEnabled()) {
            String propertyName = machineInterfaceConfiguration.getFieldbusType().equals(FieldbusType.PROFIBUS) ? "device_machine_interface_profibus_adapter" : "device_machine_interface_profinet_adapter";
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty(propertyName), machineInterfaceConfiguration.getEtherCATAddress()));
        }
        FieldbusConfiguration mciConfiguration = globalControlServiceFacade.getMCIConfiguration();
        if (mciConfiguration.isEnabled()) {
            String propertyName = mciConfiguration.getFieldbusType().equals(FieldbusType.PROFIBUS) ? "device_motor_command_interface_profibus_adapter" : "device_motor_command_interface_profinet_adapter";
            expectedDeviceDescriptions.add(new DeviceDescription(loadedProperties.getProperty(propertyName), mciConfiguration.getEtherCATAddress()));
        }

        // The constructor takes the flags in a different order from how they were read:
        // search-and-scan, activate, run mode, then create-directory last, so keep this argument
        // order in step with the constructor.
        ConfiguratorProperties configuratorProperties 
                = new ConfiguratorProperties(fileToLoadExistingConfigurationFrom, fileToSaveConfigurationTo, fileWithPlcProjectVariables,
                                             isSearchAndScanEtherCATDeviceBeforeLinking, isActivateConfiguration, isSwitchToRunmodeAfterConfig, 
                                             isCreateDirectoryForSavedConfiguration, expectedDeviceDescriptions);
        
        logger.debug("Returning " + configuratorProperties);

        return configuratorProperties;
    }

    /**
     * True for null, empty or blank text such as "   ", so such a property counts as not set.
     */
    private static boolean filenameNotProvided(String filename) {
        return filename == null || "".equals(filename.trim());
    }
}
