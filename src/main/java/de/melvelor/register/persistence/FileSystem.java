package de.melvelor.register.persistence;

import java.io.File;
import java.util.List;

/**
 * This class serves as a wrapper for the file system using abstract path names. Beside that shall all logic
 * regarding the file system is encapsulated within this interface. So the caller does not get in touch with
 * complex tasks done already by the implementing class.
 * <p>
 */
public interface FileSystem
{
    // =========================================================================
    // Partitions.
    // =========================================================================

    /**
     * Returns the path when all important folders of the register are stored.
     */
    File getApplicationRootPath();

    /**
     * Returns the drive letter of an additional hard drive if there is one available. The drive letter may
     * not exist if there isn't any.
     */
    File getAdditionalHardDrive();

    /**
     * Returns the drive letter of the exchange partition.
     */
    File getExchangePartitionDrive();

    /**
     * Returns the exchange partition as path name.
     */
    File getExchangePartitionHomePath();

    /**
     * Returns the exchange partitions registar directory.
     */
    File getExchangePartitionRegistarPath();

    // =========================================================================
    // Paths.
    // =========================================================================

    /**
     * Returns the directory folder where temporary files shall be stored.
     */
    File getTmpPath();

    /**
     * Returns the directory folder where configuration files are stored.
     */
    File getConfigPath();

    /**
     * Returns the directory folder where the adaptions are stored.
     */
    File getAdaptionsPath();

    /**
     * Returns the directory folder where the camera properties are stored.
     */
    File getCameraPropertiesPath();

    /**
     * Returns the directory folder where all layout files are stored.
     */
    File getLayoutsPath();

    /**
     * Returns the directory folder where data folder is.
     */
    File getDataPath();

    /**
     * Returns the folder where the joblists are stored.
     */
    File getJobListPath();

    /**
     * Returns the folder where the jobmemory is stored.
     */
    File getJobMemoryPath();

    /**
     * Returns the directory folder where the marksfields are stored.
     */
    File getMarkfieldsPath();

    /**
     * Returns the folder where the log files are stored.
     */
    File getLogPath();

    // =========================================================================
    // Files.
    // =========================================================================

    /**
     * Returns the version properties file of the application.
     */
    File getVersionFile();

    /**
     * Returns the adaptions file.
     */
    File getAdaptionsFile();

    /**
     * Returns the application settings file.
     */
    File getApplicationSettingsFile();

    /**
     * Returns the sensor properties file.
     */
    File getSensorPropertiesFile();

    /**
     * Returns the twin cat links file.
     */
    File getTwincatLinksFile();

    /**
     * Returns the users file.
     */
    File getUsersFile();

    /**
     * Returns the markfield file.
     */
    File getMarkfieldsFile();

    /**
     * Returns the application state file.
     */
    File getApplicationStateFile();

    /**
     * Returns the file where all the machine data is stored.
     */
    File getMachineFile();

    /**
     * Returns the control parameters file.
     */
    File getControllerParametersFile();

    /**
     * Returns the diagnostic file.
     */
    File getDiagnosticsFile();

    /**
     * Returns the traversbars file.
     */
    File getTraversbarsFile();

    // =========================================================================
    // File system.
    // =========================================================================

    /**
     * Returns a list of drives with removable disk storage.
     *
     * @return A list which is maybe empty but will never be null.
     */
    List<File> detectUSBRoots();

    /**
     * Add a usb drive listener.
     * @param listener a listener.
     */
    void addUSBDrivesListener(USBDrivesListener listener);

    /**
     * Remove a usb drive listener.
     * @param listener a listener.
     */
    void removeUSBDrivesListener(USBDrivesListener listener);
}
