package de.melvelor.register.persistence.parameter;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.Instances;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Provider of parameters with services. Access to persistence parameters in property files is
 * registered here.
 */
public class PlugIn implements IPlugIn {

    /**
     * Property to define location of property file with sensor parameters.
     */
    private static final String SENSOR_CONFIGURATION_PROPERTY
        = "melvelor.file.sensor_configuration";

    /**
     * Property to define location of directory with camera setup parameters.
     */
    private static final String CAMERA_SETUP_DIRECTORY_PROPERTY
        = "melvelor.path.camera_setup";

    /**
     * Property to define location of application state file.
     */
    private static final String APPLICATION_STATE_PROPERTY
        = "melvelor.file.application_state";

    /**
     * Default property file for temporary configurations.
     */
    private static final String TEMP_CONFIGURATION_FILE
        = "data/configuration_temp.properties";

    /**
     * Default property file with sensor parameters.
     */
    private static final String SENSOR_CONFIGURATION_FILE
        = "config/sensor.properties";

    /**
     * Default directory for camera setup parameters.
     */
    private static final String CAMERA_SETUP_DIRECTORY
        = "config/cameras";

    /**
     * Default application state file.
     */
    private static final String APPLICATION_PARAMETER_FILE
        = "data/application_state.properties";

    /**
     * Flag plugin is started
     */
    private boolean isStarted = false;

    /**
     * The properties with temporary parameters.
     */
    private Properties tempConfiguration;

    /**
     * The camera setup hub.
     */
    private CamerasConfigurationParameterImpl camerasConfigurationParameter
        = new CamerasConfigurationParameterImpl();

    /**
     * The application state hub.
     */
    private ApplicationStateParameterImpl applicationStateParameter;

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
     */
    public boolean canShutdown() {
        // True only after start has finished without throwing.
        return isStarted();
    }

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(
     * de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
     */
    public boolean connect(final IQueryInterfaceManager pIQueryInterfaceManager) {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
     */
    public boolean isStarted() {
        return isStarted;
    }

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(
     * de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
     */
    public int register(final IRegisterInterfaceManager pIRegisterInterfaceManager) {
        // These objects are created here and used by start and shutdown, so register must run
        // first. The camera hub is created with the field, so the registered instance is the one
        // start fills.
        this.tempConfiguration = new Properties();
        this.applicationStateParameter = new ApplicationStateParameterImpl();
        pIRegisterInterfaceManager.registerInterface(
                Instances.APPLICATION_STATE.toString(), applicationStateParameter);
        pIRegisterInterfaceManager.registerInterface(Instances.TEMP_CONFIGURATION.toString(),
                tempConfiguration);
        pIRegisterInterfaceManager.registerInterface(
                CamerasConfigurationParameter.class.getName(), camerasConfigurationParameter);
        return 40;
    }

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
     */
    public void shutdown() {
        applicationStateParameter.shutdown();
    }

    /*
     * (non-Javadoc)
     * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
     */
    public void start() throws MelvelorPersistenceException {
        String sensorConfigurationParameterFileFilename
            = System.getProperty(SENSOR_CONFIGURATION_PROPERTY);
        if (sensorConfigurationParameterFileFilename == null) {
            /*
             * the file was not set as property, so use the default file.
             */
            sensorConfigurationParameterFileFilename = SENSOR_CONFIGURATION_FILE;
        }
        // Relative defaults resolve against the working directory.
        String cameraSetupDirectory = System.getProperty(CAMERA_SETUP_DIRECTORY_PROPERTY);
        if (cameraSetupDirectory == null) {
            /*
             * the directory was not set as property, so read from default directory.
             */
            cameraSetupDirectory = CAMERA_SETUP_DIRECTORY;
        }
        camerasConfigurationParameter.setCameraSetupDirectory(new File(cameraSetupDirectory));
        // Camera files are read before the application state. If this throws, the application
        // state is never loaded and the plugin stays not started.
        camerasConfigurationParameter.readFiles();
        String applicationStateFilename = System.getProperty(APPLICATION_STATE_PROPERTY);
        if (applicationStateFilename == null) {
            /*
             * the file was not set as property, so read from default file.
             */
            applicationStateFilename = APPLICATION_PARAMETER_FILE;
        }
        final File applicationStateFile = new File(applicationStateFilename);
        applicationStateParameter.setParameter(applicationStateFile);
        // Errors while reading the application state are only logged, unlike camera and temporary
        // configuration errors, which are thrown.
        applicationStateParameter.start();
        // This path has no system property override. A missing file leaves the registered
        // Properties empty. Loading into the registered instance makes the values visible to
        // anyone who fetched it during register.
        final File tempConfigurationFile = new File(TEMP_CONFIGURATION_FILE);
        if (tempConfigurationFile.exists()) {
            try (FileInputStream tempConfigurationStream = new FileInputStream(tempConfigurationFile)) {
                this.tempConfiguration.load(tempConfigurationStream);
            } catch (FileNotFoundException e) {
                throw new MelvelorPersistenceException((short) -1, e);
            } catch (IOException e) {
                throw new MelvelorPersistenceException((short) -1, e);
            }
        }
        // Set last, so any exception above leaves the plugin reported as not started.
        isStarted = true;
    }

}
