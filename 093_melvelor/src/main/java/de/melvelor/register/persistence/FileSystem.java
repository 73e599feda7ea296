/*
 * Declares the file and directory locations that the persistence layer reads and writes, plus a
 * lookup of removable-drive roots. PlugIn registers one implementation under this interface's name
 * so that other plug-ins can obtain it.
 */
package de.melvelor.register.persistence;

import java.io.File;
import java.util.List;

public interface FileSystem {

    File getApplicationRootPath();

    File getAdditionalHardDrive();

    File getTmpPath();

    File getConfigPath();

    File getAdaptionsPath();
    File getCameraPropertiesPath();

    File getLayoutsPath();

    File getAdaptionsFile();

    File getApplicationSettingsFile();

    File getClientFile();

    File getSensorPropertiesFile();

    File getTwincatPropertiesFile();

    File getTwincatLinksFile();

    File getUsersFile();

    File getTwincatBootPath();

    File getDataPath();

    File getJobListPath();

    File getJobMemoryPath();

    File getMarkfieldsPath();

    File getMarkfieldsFile();

    File getApplicationStateFile();

    File getMachineFile();

    File getControllerParametersFile();

    File getDiagnosticsFile();

    File getTraversbarsFile();

    File getLogPath();

    /**
     * Returns the roots to be treated as USB drives; an empty list means none were found.
     */
    List<File> detectUSBRoots();
}
