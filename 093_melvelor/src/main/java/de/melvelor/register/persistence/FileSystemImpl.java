/*
 * Resolves every configuration, data, log and temporary location against the process working
 * directory, which is taken once when an instance is created. Most paths are final fields built as
 * a tree: config holds the settings and TwinCAT files, data holds jobs, mark fields and machine
 * parameters, and log and twincat sit beside them. The temporary directory is instead computed on
 * each call and created on disk, and it prefers a secondary drive when one is present. USB roots
 * are found by listing the filesystem roots and leaving out the system drive.
 */
package de.melvelor.register.persistence;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

class FileSystemImpl implements FileSystem {

    private static final Logger logger = Logger.getLogger(FileSystemImpl.class);
    /**
     * user.dir is read at construction, so later changes to that property do not move any of these
     * paths; with a working directory of C:\app, configPath becomes C:\app\config.
     */
    private final File applicationRoot = new File(System.getProperty("user.dir"));
    /**
     * Drive-relative Windows path; its exists() check in getTmpPath decides where temporary files
     * go.
     */
    private final File additionalHardDrive = new File("D:");
    private final File configPath = new File(applicationRoot, "config");
    private final File adaptionsPath = new File(configPath, "adaptions");
    private final File adaptionsFile = new File(configPath, "HMIAdaptions.xml");
    private final File cameraPropertiesPath = new File(configPath, "cameras");
    private final File layoutsPath = new File(configPath, "layouts");
    private final File applicationSettingsFile = new File(configPath, "application.xml");
    private final File clientFile = new File(configPath, "HMIClientSettings.xml");
    private final File sensorPropertiesFile = new File(configPath, "sensor.properties");
    private final File twincatPropertiesFile = new File(configPath, "twincat.properties");
    private final File twincatLinksFile = new File(configPath, "twincat_database.xml");
    /**
     * twincatPath has no getter of its own and serves only as the parent of twincatBootPath.
     */
    private final File twincatPath = new File(applicationRoot, "twincat");
    private final File twincatBootPath = new File(twincatPath, "boot");
    private final File usersFile = new File(configPath, "userdata.xml");
    private final File dataPath = new File(applicationRoot, "data");
    private final File jobListPath = new File(dataPath, "jobs");
    private final File jobMemoryPath = new File(dataPath, "jobsCentral");
    /**
     * Mark-field directory; markfieldsFile below lives inside it rather than directly in data.
     */
    private final File marksfieldsPath = new File(dataPath, "regMark");
    private final File markfieldsFile = new File(marksfieldsPath, "partial-mark-fields.xml");
    private final File applicationStateFile = new File(dataPath, "application_state.properties");
    private final File machineFile = new File(dataPath, "configuration.xml");
    private final File controllerParametersFile = new File(dataPath, "control_parameters.xml");
    private final File diagnosticsFile = new File(dataPath, "diagnostic_data.xml");
    private final File traversbarsFile = new File(dataPath, "traversebar_configuration.xml");
    private final File logPath = new File(applicationRoot, "log");

    @Override
    public File getApplicationRootPath() {
        return applicationRoot;
    }

    @Override
    public File getAdditionalHardDrive() {
        return additionalHardDrive;
    }

    @Override
    public File getTmpPath() {
        // The default lies under the application root and is replaced by D:\rs\tmp whenever the D:
        // drive exists; the check runs on every call, so adding or removing that drive changes the
        // result between calls.
        File tmpPath = new File(applicationRoot, "tmp");
        if (getAdditionalHardDrive().exists()) {
            tmpPath = new File(new File(getAdditionalHardDrive(), "rs"), "tmp");
        }
        // mkdirs also creates missing parents such as rs; its boolean result is not checked, and
        // an existing directory is left unchanged.
        tmpPath.mkdirs();
        return tmpPath;
    }

    @Override
    public File getConfigPath() {
        return configPath;
    }

    @Override
    public File getAdaptionsPath() {
        return adaptionsPath;
    }

    @Override
    public File getAdaptionsFile() {
        return adaptionsFile;
    }

    @Override
    public File getCameraPropertiesPath() {
        return cameraPropertiesPath;
    }

    @Override
    public File getLayoutsPath() {
        return layoutsPath;
    }

    @Override
    public File getApplicationSettingsFile() {
        return applicationSettingsFile;
    }

    @Override
    public File getClientFile() {
        return clientFile;
    }

    @Override
    public File getSensorPropertiesFile() {
        return sensorPropertiesFile;
    }

    @Override
    public File getTwincatPropertiesFile() {
        return twincatPropertiesFile;
    }

    @Override
    public File getTwincatLinksFile() {
        return twincatLinksFile;
    }

    @Override
    public File getTwincatBootPath() {
        return twincatBootPath;
    }

    @Override
    public File getUsersFile() {
        return usersFile;
    }

    @Override
    public File getDataPath() {
        return dataPath;
    }

    @Override
    public File getJobListPath() {
        return jobListPath;
    }

    @Override
    public File getJobMemoryPath() {
        return jobMemoryPath;
    }

    @Override
    public File getMarkfieldsPath() {
        return marksfieldsPath;
    }

    @Override
    public File getMarkfieldsFile() {
        return markfieldsFile;
    }

    @Override
    public File getApplicationStateFile() {
        return applicationStateFile;
    }

    @Override
    public File getMachineFile() {
        return machineFile;
    }

    @Override
    public File getControllerParametersFile() {
        return controllerParametersFile;
    }

    @Override
    public File getDiagnosticsFile() {
        return diagnosticsFile;
    }

    @Override
    public File getTraversbarsFile() {
        return traversbarsFile;
    }

    @Override
    public File getLogPath() {
        return logPath;
    } 
       
    /**
     * Asks Windows via wmic for logical disks of drive type 2 (removable) and maps their device
     * IDs onto File.listRoots; any failure is logged, and whatever was collected so far, usually
     * an empty list, is returned.
     */
    public List<File> detectUSBRootsOld() {
        List<File> usbRoots = new ArrayList<File>();
        Process process = null;
        try {
            process = new ProcessBuilder("wmic", "logicaldisk",
                    "where", "drivetype=2", "get", "deviceid").start();
            
            // The whole output is read only after the process has exited; a non-zero exit code
            // skips parsing and is logged.
            int result = process.waitFor();
            if (result == 0) {
            	String resultBuffer = "";
            	
            	BufferedInputStream stream = new BufferedInputStream(process.getInputStream());

            	byte[] bytes = new byte[1024];
            	// Reads in 1024-byte chunks; copyOf trims each chunk to bytesRead so that stale
            	// bytes from the previous read are not appended, and each chunk is decoded with
            	// the platform default charset.
            	for (int bytesRead = stream.read(bytes); bytesRead != -1; bytesRead = stream.read(bytes)) {
            		byte[] allBytes = Arrays.copyOf(bytes, bytesRead);

            		resultBuffer += new String(allBytes);
            	}
            	
                List<String> usbDevices = new ArrayList<String>();
                // Lines end in carriage returns; trimming each piece and keeping only
                // two-character tokens that end in a colon drops the DeviceID header and blank
                // lines, so output "DeviceID\r\nE:\r\n" yields just E:.
                String[] results = resultBuffer.split("\\r");
                for (String extensiveDevice : results) {
                    String device = extensiveDevice.trim();
                    if (device.length() == 2 && device.endsWith(":")) {
                        usbDevices.add(device);
                    }
                }

                for (File file : File.listRoots()) {
                    for (String usbDevice : usbDevices) {
                        // A root such as E:\ matches device E:; removing the matched device keeps
                        // it from matching another root, and the break right after the removal
                        // stops iteration over the list that was just modified.
                        if (file.getAbsolutePath().startsWith(usbDevice)) {
                            usbRoots.add(file);
                            usbDevices.remove(usbDevice);
                            break;
                        }
                    }
                }
            } else {
                logger.error("Bad termination of OS(Windows) call: " + result);
            }
        } catch (Exception exception) {
            logger.error("", exception);
        } finally {
        	if (process != null) {
        		// Destroyed in every case, including after a successful exit, so no child process
        		// outlives the call.
        		process.destroy();
        	}
        }
        return usbRoots;
    }
    
    @Override
    public List<File> detectUSBRoots() {
        File[] roots = File.listRoots();
    	List<File> usbRoots = new ArrayList<File>();
    	
    	// Every root except the system drive counts as a USB root.
    	for (File file : roots) {
    		// Exact string comparison against the Windows form of the system root; on a machine
    		// with roots C:\, D:\ and E:\ the result is D:\ and E:\.
    		if (!file.getAbsolutePath().equals("C:\\")) {
    			usbRoots.add(file);
    		}
    	}
    	
    	return usbRoots;
    }
}
