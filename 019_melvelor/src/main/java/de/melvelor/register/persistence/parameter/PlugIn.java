/*
 * Creates the persistence parameter objects, publishes them to an interface manager, and then
 * fills each one from a file. The file path comes from a system property, or from a built-in
 * relative default resolved against the working directory. register must run before start and
 * shutdown, because both use the delegates, properties and application state object that register
 * creates. All three ParameterDataDelegate instances share one SettingsPersistenceManager. The
 * sensor and camera parameter objects already exist at construction and are only filled during
 * start.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PlugIn implements IPlugIn
{
    /** The configuration system property. */
    private static final String CONFIGURATION_PROPERTY =
            "melvelor.file.configuration";

    /** The parameter system property. */
    private static final String CONTROL_PARAMETER_PROPERTY =
            "melvelor.file.controlparameter";

    /** The configuration traversebar property. */
    private static final String CONFIGURATION_TRAVERSEBAR_PROPERTY =
            "melvelor.file.traversebar_configuration";

    /** The sensor configuration system property. */
    private static final String SENSOR_CONFIGURATION_PROPERTY =
        "melvelor.file.sensor_configuration";

    /** The camera setup configuration directory system property. */
    private static final String CAMERA_SETUP_DIRECTORY_PROPERTY =
        "melvelor.path.camera_setup";

    /**
     * The configuration file filename.
     */
    private static final String CONFIGURATION_FILE =
            "data/configuration.xml";

    /**
     * The temp configuration file filename.
     */
    private static final String TEMP_CONFIGURATION_FILE =
        "data/configuration_temp.properties";

    /**
     * The parameter file filename.
     */
    private static final String CONTROL_PARAMETER_FILE =
            "data/control_parameters.xml";

    /**
     * The traversebar configuration file filename.
     */
    private static final String TRAVERSEBAR_CONFIGURATION_FILE =
            "data/traversebar_configuration.xml";

    /**
     * The sensor pair configuration file filename.
     */
    private static final String SENSOR_CONFIGURATION_FILE =
        "config/sensor.properties";

    /**
     * The camera setup configuration directory.
     */
    private static final String CAMERA_SETUP_DIRECTORY =
        "config/cameras";

    /** The application state configuration filename. */
    private static final String APPLICATION_PARAMETER_FILE =
        "data/application_state.properties";

    /** The application state configuration system property. */
    private static final String APPLICATION_STATE_PROPERTY =
        "melvelor.file.application_state";

    /** If the plug-in is already started. */
    private boolean isStarted = false;

    /** The configuration data delegate. */
    private ParameterDataDelegate configurationDataDelegate;

    /** The control parameter data delegate. */
    private ParameterDataDelegate controlParameterDataDelegate;
    
    /** The configuration traversebar data delegate. */
    private ParameterDataDelegate traversebarConfigurationDataDelegate;
    
    /** The temp configuration properties. */
    private Properties tempConfiguration;
    
    /** The sensor configuration parameter delegate. */
    private SensorConfigurationParameterImpl sensorConfigurationParameter =
        new SensorConfigurationParameterImpl();

    /** The camera setup configurations. */
    private CamerasConfigurationParameterImpl camerasConfigurationParameter =
        new CamerasConfigurationParameterImpl();
    
    /** The application state configuration. */
    private ApplicationStateParameterImpl applicationStateParameter;

    /**
     * {@inheritDoc}
     */
    public boolean canShutdown()
    {
        // This reports true only after start has completed, so a plug-in whose start threw an
        // exception cannot be shut down.
        return isStarted();
    }

    /**
     * {@inheritDoc}
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // No interfaces are looked up here, and this always returns true.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStarted()
    {
        return isStarted;
    }

    /**
     * {@inheritDoc}
     */
    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        // The three parameter delegates below share this one manager for reading and storing
        // settings.
        SettingsPersistenceManager spm = new SettingsPersistenceManager();
        
        configurationDataDelegate = new ParameterDataDelegate(spm);
        controlParameterDataDelegate = new ParameterDataDelegate(spm);
        traversebarConfigurationDataDelegate = new ParameterDataDelegate(spm);
        tempConfiguration = new Properties();
        applicationStateParameter = new ApplicationStateParameterImpl();

        // Consumers look objects up by these keys. The delegates, application state and temp
        // properties use enum names, while the sensor and camera parameters use their interface's
        // fully qualified class name. The Properties object itself is registered, so entries
        // loaded into it during start are visible to anyone already holding it.
        interfaceMgr.registerInterface(
            Instances.CONFIGURATION.toString(), configurationDataDelegate);
        interfaceMgr.registerInterface(
            Instances.CONTROLLER_PARAMETERS.toString(),
            controlParameterDataDelegate);
        interfaceMgr.registerInterface(
            Instances.TRAVERSEBAR_CONFIGURATION.toString(),
            traversebarConfigurationDataDelegate);
        interfaceMgr.registerInterface(
            Instances.APPLICATION_STATE.toString(),
            applicationStateParameter);
        interfaceMgr.registerInterface(
            Instances.TEMP_CONFIGURATION.toString(),
            tempConfiguration);
        interfaceMgr.registerInterface(
            SensorConfigurationParameter.class.getName(),
            sensorConfigurationParameter);
        interfaceMgr.registerInterface(
            CamerasConfigurationParameter.class.getName(),
            camerasConfigurationParameter);

        return 10;
    }


    /**
     * {@inheritDoc}
     */
    public void shutdown()
    {
        // This requires register to have run, since applicationStateParameter is only assigned
        // there.
        applicationStateParameter.shutdown();
    }

    /**
     * {@inheritDoc}
     */
    public void start() throws MelvelorPersistenceException
    {
        // load sensor pair parameters
        String sensorConfigurationParameterFileFilename = System
            .getProperty(SENSOR_CONFIGURATION_PROPERTY);
        // A set system property always overrides the default path. The same rule is repeated for
        // every file below except the temp configuration.
        if (sensorConfigurationParameterFileFilename == null)
        {
            sensorConfigurationParameterFileFilename =
                SENSOR_CONFIGURATION_FILE;
        }
        sensorConfigurationParameter.setSensorConfigurationParameterFile(
            new File(sensorConfigurationParameterFileFilename));
        // No existence check comes first, so a missing or unparsable sensor file throws
        // MelvelorPersistenceException. That aborts start before any later file is loaded, and
        // isStarted stays false.
        sensorConfigurationParameter.readProperties();

        // load camera setup configurations
        String cameraSetupDirectory = System
            .getProperty(CAMERA_SETUP_DIRECTORY_PROPERTY);
        
        // Without the property, the relative directory config/cameras is used.
        if (cameraSetupDirectory == null)
        {
            cameraSetupDirectory = CAMERA_SETUP_DIRECTORY;
        }
        camerasConfigurationParameter
            .setCameraSetupDirectory(new File(cameraSetupDirectory));
        camerasConfigurationParameter.readFiles();

        // load configuration file
        String configurationFilename = System.getProperty(CONFIGURATION_PROPERTY);
        if (configurationFilename == null)
        {
            configurationFilename = CONFIGURATION_FILE;
        }
        File configurationFile = new File(configurationFilename);
        // A missing configuration file is not an error. The delegate is simply left uninitialized
        // and loading continues with the next file.
        if (configurationFile.exists())
        {
        	configurationDataDelegate.init(configurationFile);
        }
        
        // load control parameter file
        String controlParameterFilename =
            System.getProperty(CONTROL_PARAMETER_PROPERTY);
        if (controlParameterFilename == null)
        {
            controlParameterFilename = CONTROL_PARAMETER_FILE;
        }
        File controlParameterFile = new File(controlParameterFilename);
        // As with the configuration file, the control parameter file is optional, and its absence
        // is silently skipped.
        if (controlParameterFile.exists())
        {
            controlParameterDataDelegate.init(controlParameterFile);
        }
        
        // load traversebar configuration file
        String traversebarConfigurationFilename =
            System.getProperty(CONFIGURATION_TRAVERSEBAR_PROPERTY);
        if (traversebarConfigurationFilename == null)
        {
            traversebarConfigurationFilename = TRAVERSEBAR_CONFIGURATION_FILE;
        }
        File traversebarConfigurationFile = 
            new File(traversebarConfigurationFilename);
        // The traversebar configuration follows the same optional-file rule as the two files
        // above.
        if (traversebarConfigurationFile.exists())
        {
            traversebarConfigurationDataDelegate.
                init(traversebarConfigurationFile);
        }
        
        // init application state configuration
        String applicationStateFilename =
            System.getProperty(APPLICATION_STATE_PROPERTY);
        if (applicationStateFilename == null)
        {
            applicationStateFilename = APPLICATION_PARAMETER_FILE;
        }
        
        File applicationStateFile = new File (applicationStateFilename);
        // The file is handed over without an existence check, so how a missing application state
        // file is treated is decided by ApplicationStateParameterImpl. setParameter comes before
        // start so that the file is known when the object starts.
        applicationStateParameter.setParameter(applicationStateFile);
        applicationStateParameter.start();
        
        // init temp configuration
        File tempConfigurationFile = new File (TEMP_CONFIGURATION_FILE);
        if (tempConfigurationFile.exists())
        {
            try
            {
                // Entries are loaded into the Properties object that register already published,
                // and they are added to any entries it holds.
                tempConfiguration.load(new FileInputStream(tempConfigurationFile));
            }
            catch (FileNotFoundException e)
            {
                // Open can still fail after the exists check, for example if the file is removed
                // in between or cannot be read. Both failure kinds are wrapped with code -1.
                throw new MelvelorPersistenceException((short)-1, e);
            }
            catch (IOException e)
            {
                throw new MelvelorPersistenceException((short)-1, e);
            }
            
        }
        
        // This flag is reached only when every load above succeeded, and it is what isStarted and
        // canShutdown report.
        isStarted = true;
    }
}
