/*
 * Resolves every file and folder location of the register to fixed abstract paths, and provides
 * USB drive detection and change notification. Nearly all paths are final fields built once at
 * construction. They are rooted in the working directory read from the user.dir property, in its
 * config, data and log subfolders, or on fixed drive letters. Their getters return those same
 * objects and touch no disk; only getTmpPath decides at call time and creates folders. Listener
 * calls go to the one RootDirectoryDetector owned by this instance, while detectUSBRoots asks
 * USBDriveDetector directly.
 */
package de.melvelor.register.persistence;

import java.io.File;
import java.util.List;

/**
 * This class serves as a wrapper for the file system using abstract path names. Beside that shall all logic
 * regarding the file system is encapsulated within this class. So the caller does not get in touch with
 * complex tasks done already by this class.
 * <p>
 */
class FileSystemImpl
    implements FileSystem
{
    // =========================================================================
    // Members.
    // =========================================================================

    // =========================================================================
    // Partitions.
    // =========================================================================

    private final File applicationRoot = new File(System.getProperty("user.dir"));

    /**
     * getTmpPath checks this with exists() to choose where temporary files go; nothing here
     * creates it.
     */
    private final File additionalHardDrive = new File("D:");

    private final File exchangePartitionDrive = new File("F:");
    /**
     * Both exchange partition paths are built on the F: drive field, so changing that letter moves
     * them too; neither is checked or created here.
     */
    private final File exchangePartitionHomePath = new File(exchangePartitionDrive, "bste");
    private final File exchangePartitionRegistarPath = new File(exchangePartitionHomePath, "regi_star20");

    // =========================================================================
    // Paths.
    // =========================================================================
    private final File configPath = new File(applicationRoot, "config");
    /**
     * Fields are initialised in declaration order, and a field built from another must be declared
     * after it. So configPath and dataPath have to stay above the files and folders derived from
     * them.
     */
    private final File versionFile = new File(configPath, "version.properties");
    private final File adaptionsPath = new File(configPath, "adaptions");
    private final File cameraPropertiesPath = new File(configPath, "cameras");
    private final File layoutsPath = new File(configPath, "layouts");

    private final File applicationSettingsFile = new File(configPath, "HMIClientSettings.xml");
    private final File sensorPropertiesFile = new File(configPath, "sensor.properties");
    private final File twincatLinksFile = new File(configPath, "twincatlinks.xml");

    private final File dataPath = new File(applicationRoot, "data");
    /**
     * The adaptions file sits in the config folder (where HMIAdaptionsDataModel reads it), not in the adaptions folder under config.
     */
    private final File adaptionsFile = new File(configPath, "HMIAdaptions.xml");
    /**
     * The job list, central job memory and mark field folders all sit beneath dataPath, e.g.
     * <working dir>/data/jobs for the job list.
     */
    private final File jobListPath = new File(dataPath, "jobs");
    private final File jobMemoryPath = new File(dataPath, "jobsCentral");
    private final File marksfieldsPath = new File(dataPath, "regMark");
    /**
     * The mark field file lives inside the regMark folder rather than directly in data.
     */
    private final File markfieldsFile = new File(marksfieldsPath, "partial-mark-fields.xml");

    /**
     * This XML state file is distinct from the application_state.properties file that PlugIn opens
     * in the same data folder.
     */
    private final File applicationStateFile = new File(dataPath, "application.xml");
    private final File machineFile = new File(dataPath, "machine.xml");
    private final File controllerParametersFile = new File(dataPath, "control_parameters.xml");

    private final File diagnosticsFile = new File(dataPath, "diagnostic_data.xml");
    private final File traversbarsFile = new File(dataPath, "traversebar.xml");
    /**
     * The log folder hangs off the working directory itself, beside config and data, not inside
     * either.
     */
    private final File logPath = new File(applicationRoot, "log");

    /**
     * The users file lives under config even though it is declared after the data fields; for
     * initialisation only its parent's position matters.
     */
    private final File usersFile = new File(configPath, "userdata.xml");

    // =========================================================================
    // Other members.
    // =========================================================================

    private final RootDirectoryDetector rootDirectoryDetector = new RootDirectoryDetector();

    // =========================================================================
    // Constructor.
    // =========================================================================

    public FileSystemImpl()
    {
        super();
    }

    // =========================================================================
    // Public methods.
    // =========================================================================

    @Override
    public File getApplicationRootPath()
    {
        return applicationRoot;
    }

    @Override
    public File getAdditionalHardDrive()
    {
        return additionalHardDrive;
    }

    @Override
    public File getExchangePartitionDrive()
    {
        return exchangePartitionDrive;
    }

    @Override
    public File getExchangePartitionHomePath()
    {
        return exchangePartitionHomePath;
    }

    @Override
    public File getExchangePartitionRegistarPath()
    {
        return exchangePartitionRegistarPath;
    }

    @Override
    public File getTmpPath()
    {
        // Defaults to the tmp folder under the working directory; when the D: drive exists, the
        // folder becomes rs/tmp on that drive instead. The choice is made on every call, so a
        // drive that appears or vanishes changes later results.
        File tmpPath = new File(applicationRoot, "tmp");

        if(getAdditionalHardDrive().exists()){

            tmpPath = new File(new File(getAdditionalHardDrive(), "rs"), "tmp");
        }

        // mkdirs creates any missing parent folders and its boolean result is ignored, so the path
        // is returned even when the folder could not be created.
        tmpPath.mkdirs();

        return tmpPath;
    }

    @Override
    public File getConfigPath()
    {
        return configPath;
    }

    @Override
    public File getVersionFile()
    {
        return versionFile;
    }

    @Override
    public File getAdaptionsPath()
    {
        return adaptionsPath;
    }

    @Override
    public File getAdaptionsFile()
    {
        return adaptionsFile;
    }

    @Override
    public File getCameraPropertiesPath()
    {
        return cameraPropertiesPath;
    }

    @Override
    public File getLayoutsPath()
    {
        return layoutsPath;
    }

    @Override
    public File getApplicationSettingsFile()
    {
        return applicationSettingsFile;
    }

    @Override
    public File getSensorPropertiesFile()
    {
        return sensorPropertiesFile;
    }

    @Override
    public File getTwincatLinksFile()
    {
        return twincatLinksFile;
    }

    @Override
    public File getUsersFile()
    {
        return usersFile;
    }

    @Override
    public File getDataPath()
    {
        return dataPath;
    }

    @Override
    public File getJobListPath()
    {
        return jobListPath;
    }

    @Override
    public File getJobMemoryPath()
    {
        return jobMemoryPath;
    }

    @Override
    public File getMarkfieldsPath()
    {
        return marksfieldsPath;
    }

    @Override
    public File getMarkfieldsFile()
    {
        return markfieldsFile;
    }

    @Override
    public File getApplicationStateFile()
    {
        return applicationStateFile;
    }

    @Override
    public File getMachineFile()
    {
        return machineFile;
    }

    @Override
    public File getControllerParametersFile()
    {
        return controllerParametersFile;
    }

    @Override
    public File getDiagnosticsFile()
    {
        return diagnosticsFile;
    }

    @Override
    public File getTraversbarsFile()
    {
        return traversbarsFile;
    }

    @Override
    public File getLogPath()
    {
        return logPath;
    }

    @Override
    public List<File> detectUSBRoots()
    {
        // Runs a fresh detection on every call, without the cached list or listeners held by
        // rootDirectoryDetector.
        return USBDriveDetector.detectUSBDrives();
    }

    @Override
    public void addUSBDrivesListener(USBDrivesListener listener)
    {
        // The first listener added starts the detector's two second polling, and the listener is
        // handed the current drive list straight away.
        rootDirectoryDetector.addListener(listener);
    }

    @Override
    public void removeUSBDrivesListener(USBDrivesListener listener)
    {
        // Removing the last listener stops the polling.
        rootDirectoryDetector.removeListener(listener);
    }
}
