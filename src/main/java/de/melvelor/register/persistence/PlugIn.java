/*
 * Creates, registers, loads and shuts down the register's persistence objects as a plug-in of the
 * loose coupling framework. connect fetches the application model and accounting file actualizer.
 * register builds the parameter delegates and publishes each object under a class name, an
 * Instances name or a job store key. start reads the stored data: four steps run in sequence, then
 * nine loaders run in parallel on a thread pool, with their failures gathered into one list. start
 * uses fields set by connect and register, so it must come after both.
 */
package de.melvelor.register.persistence;

import de.melvelor.framework.core.accounting.AccountingFileActualizer;
import de.melvelor.framework.core.applicationconfiguration.ApplicationModel;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.ApplicationPersistencyManagerImpl;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameterImpl;
import de.melvelor.register.persistence.applicationversion.ApplicationVersionImpl;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainer;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainerImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataDelegateImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataPersistenceManager;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.NextJobIdDeterminer;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.PlainJobsManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.rawsettings.RawParameterDataDelegate;
import de.melvelor.register.persistence.rawsettings.RawSettingsPersistenceManager;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameter;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameterImpl;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Plug-in of the persistence component. It registers the persistence interfaces and reads all persisted
 * data on start.
 * <p>
 */
@SuppressWarnings("unused")
public class PlugIn
    implements IPlugIn
{
    // =========================================================================
    // Members.
    // =========================================================================
    private static final Logger logger = Logger.getLogger(PlugIn.class);

    /**
     * The is started flag.
     */
    private boolean isStarted = false;

    /**
     * Set by connect from the interface manager; start passes it to applicationVersion, so it must
     * be set before start.
     */
    private ApplicationModel applicationModel;
    /** The accounting file actualizer */
    private AccountingFileActualizer accountingFileActualizer;

    /**
     * These four delegates stay null until register builds them; start and shutdown dereference
     * them, so register must run first.
     */
    private DiagnosticsDataDelegateImpl diagnosticsDataDelegate;
    private ParameterDataDelegate configurationDataDelegate;
    private RawParameterDataDelegate controlParameterDataDelegate;
    private ParameterDataDelegate traversebarConfigurationDataDelegate;
    /**
     * Created with the plug-in and registered as it is; it reads the sensor properties file only
     * when start calls init.
     */
    private SensorConfigurationParameterImpl sensorConfigurationParameter = new SensorConfigurationParameterImpl();

    private final ApplicationPersistencyManagerImpl applicationPersistencyManager =
        new ApplicationPersistencyManagerImpl();

    /**
     * Last production job and machine state, kept in its own properties file beside the
     * application settings.
     */
    private final ApplicationStateParameterImpl applicationStateParameter = new ApplicationStateParameterImpl();

    /**
     * Each job store gets its own NextJobIdDeterminer, passed to init in start, so the list and
     * the central memory never share one determiner.
     */
    private final NextJobIdDeterminer listNextJobIdDetermner = new NextJobIdDeterminer();
    /**
     * the persistency manager for the job list
     */
    private final JobPersistenceManager jobPersistenceManagerJobList = new JobPersistenceManager(
        "JOBLIST.PERSISTENCE", new PlainJobsManager());

    private final NextJobIdDeterminer memoryNextJobIdDetermner = new NextJobIdDeterminer();
    /**
     * the persistency manager for job in central memory
     */
    private final JobPersistenceManager jobPersistenceManagerJobMemory = new JobPersistenceManager(
        "JOBMEMORY.PERSISTENCE", new PlainJobsManager());
    /**
     * the partial mark fields persistence manager
     */
    private final PartialMarkFieldPersistenceManager partialMarkFieldPersistenceManager =
        new PartialMarkFieldPersistenceManager();

    /**
     * Registered under the CameraSetupContainer name in register, but it reads nothing until the
     * camera task in start sets its directory.
     */
    private final CameraSetupContainerImpl camerasConfigurationParameter = new CameraSetupContainerImpl();

    private final ApplicationVersionImpl applicationVersion = new ApplicationVersionImpl();

    /**
     * Supplies every path that start reads, and is itself registered so other components resolve
     * the same locations; building it also builds the USB root detector inside it.
     */
    private final FileSystem fileSystem = new FileSystemImpl();

    /**
     * One instance is passed to every delegate and manager here that takes one, and it is also
     * registered, so all of them share the same object.
     */
    private final PersistenceObservableImpl persistenceObservable = new PersistenceObservableImpl();

    /**
     * Started only at the end of a successful start, and shut down by shutdown.
     */
    private final UserAccountingActualizer userAccountingActualizer = new UserAccountingActualizer();
    // =========================================================================
    // Constructor.
    // =========================================================================

    public PlugIn()
    {
        super();
    }

    // =========================================================================
    // Interface methods of IPlugin.
    // =========================================================================

    @Override
    public boolean canShutdown()
    {
        // Shutdown is allowed only after start has completed without a collected error, because
        // isStarted is set on the last line of start.
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager)
    {
        // Lookups use the class name as key; a missing interface makes connect return false
        // through the null checks rather than throw.
        applicationModel =
            (ApplicationModel)interfaceManager.queryInterface(ApplicationModel.class.getName());
        accountingFileActualizer =
            (AccountingFileActualizer)interfaceManager.queryInterface(AccountingFileActualizer.class.
                getName());
        return applicationModel != null
            && accountingFileActualizer != null;
    }

    @Override
    public boolean isStarted()
    {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        // Register all components.
        DiagnosticsDataPersistenceManager dpm = new DiagnosticsDataPersistenceManager();
        // Each delegate wraps its own new persistence manager; the two ParameterDataDelegate
        // instances get separate SettingsPersistenceManager objects for the machine and
        // traversebar data.
        diagnosticsDataDelegate = new DiagnosticsDataDelegateImpl(dpm);

        SettingsPersistenceManager configurationsPM = new SettingsPersistenceManager();
        configurationDataDelegate = new ParameterDataDelegate(configurationsPM, persistenceObservable);

        RawSettingsPersistenceManager rspm = new RawSettingsPersistenceManager();
        controlParameterDataDelegate = new RawParameterDataDelegate(rspm, persistenceObservable);

        SettingsPersistenceManager traversbarPM = new SettingsPersistenceManager();
        traversebarConfigurationDataDelegate = new ParameterDataDelegate(traversbarPM, persistenceObservable);

        // Keys are interface class names where a type is registered once, and Instances names
        // where one type is registered twice, as with the configuration and traversebar
        // ParameterDataDelegate instances. Everything is registered before any data is read;
        // loading happens only in start.
        interfaceMgr.registerInterface(PersistenceObservable.class.getName(), persistenceObservable);
        interfaceMgr.registerInterface(DiagnosticsDataDelegate.class.getName(), diagnosticsDataDelegate);
        interfaceMgr.registerInterface(Instances.CONFIGURATION.toString(), configurationDataDelegate);
        interfaceMgr.registerInterface(Instances.CONTROLLER_PARAMETERS.toString(), controlParameterDataDelegate);
        interfaceMgr.registerInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString(), traversebarConfigurationDataDelegate);
        interfaceMgr.registerInterface(SensorConfigurationParameter.class.getName(), sensorConfigurationParameter);
        interfaceMgr.registerInterface(CameraSetupContainer.class.getName(), camerasConfigurationParameter);
        interfaceMgr.registerInterface(ApplicationPersistencyManager.class.getName(), applicationPersistencyManager);
        interfaceMgr.registerInterface(Instances.APPLICATION_STATE.toString(), applicationStateParameter);
        // These literal keys must match the names given to the two JobPersistenceManager
        // constructors above.
        interfaceMgr.registerInterface("JOBLIST.PERSISTENCE", jobPersistenceManagerJobList);
        interfaceMgr.registerInterface("JOBMEMORY.PERSISTENCE", jobPersistenceManagerJobMemory);
        interfaceMgr.registerInterface(IPartialMarkFieldPersistenceManager.class.getName(),
            partialMarkFieldPersistenceManager);

        interfaceMgr.registerInterface(Instances.APPLICATION_VERSION.toString(), applicationVersion);

        interfaceMgr.registerInterface(FileSystem.class.getName(), fileSystem);

        // The start level constant comes from IPlugIn and tells the framework where this plug-in
        // starts.
        return START_LEVEL_PERSISTENCE;
    }

    @Override
    public void shutdown()
    {
        // When start was never run or threw, isStarted is false and no component is shut down.
        // Otherwise components are shut down in this fixed sequence, the application manager first
        // and the two job stores last.
        if(isStarted()) {
            applicationPersistencyManager.shutdown();
            applicationStateParameter.shutdown();
            userAccountingActualizer.shutdown();
            partialMarkFieldPersistenceManager.shutdown();
            controlParameterDataDelegate.shutdown();
            configurationDataDelegate.shutdown();
            traversebarConfigurationDataDelegate.shutdown();
            jobPersistenceManagerJobList.shutdown();
            jobPersistenceManagerJobMemory.shutdown();
        }
    }

    @Override
    public void start()
        throws Exception
    {
        // These four steps run in sequence on the calling thread before the pool exists. An
        // exception from any of them leaves start at once, with isStarted still false.
        sensorConfigurationParameter.init(fileSystem.getSensorPropertiesFile());
        // This state properties file in the data folder is a different file from the
        // application.xml read by applicationPersistencyManager.
        applicationStateParameter.init(new File(fileSystem.getDataPath(), "application_state.properties"), persistenceObservable);
        // Needs the applicationModel fetched in connect.
        applicationVersion.init(applicationModel, fileSystem.getVersionFile());
        applicationVersion.start();

        // One thread per available processor; with four processors, the nine tasks below run four
        // at a time.
        ExecutorService executorService =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        Collection<Callable<Void>> callables = new ArrayList<Callable<Void>>();
        // Tasks append to this list from several pool threads at once, hence the synchronised
        // wrapper.
        final List<Throwable> throwableList = Collections.synchronizedList(new ArrayList<Throwable>());
        Callable<Void> jobListSetupCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                // Each task catches every Throwable and records it, so a failing loader does not
                // stop the others, and its future completes normally with null.
                try {
                    jobPersistenceManagerJobList.init(fileSystem.getJobListPath(), listNextJobIdDetermner,
                        persistenceObservable);
                    jobPersistenceManagerJobList.start();
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };
        callables.add(jobListSetupCallable);
        Callable<Void> jobMemorySetupCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    jobPersistenceManagerJobMemory.init(fileSystem.getJobMemoryPath(),
                        memoryNextJobIdDetermner, persistenceObservable);
                    jobPersistenceManagerJobMemory.start();
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };
        callables.add(jobMemorySetupCallable);
        Callable<Void> cameraSetupCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    // The directory is set before readFiles, so reading uses the cameras folder
                    // under config.
                    camerasConfigurationParameter.setCameraSetupDirectory(fileSystem.getCameraPropertiesPath());
                    camerasConfigurationParameter.readFiles();
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(cameraSetupCallable);
        Callable<Void> diagnosticsCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    diagnosticsDataDelegate.init(fileSystem.getDiagnosticsFile());
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(diagnosticsCallable);
        Callable<Void> machineCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    configurationDataDelegate.init(fileSystem.getMachineFile());
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(machineCallable);
        Callable<Void> applicationCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    applicationPersistencyManager.init(fileSystem.getApplicationStateFile(),
                        persistenceObservable);
                    applicationPersistencyManager.start();
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(applicationCallable);
        Callable<Void> controlParameterCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    controlParameterDataDelegate.init(fileSystem.getControllerParametersFile());
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(controlParameterCallable);
        Callable<Void> traversebarCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    traversebarConfigurationDataDelegate.init(fileSystem.getTraversbarsFile());
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(traversebarCallable);
        Callable<Void> partialMarkFieldCallable = new Callable<Void>()
        {
            @Override
            public Void call()
            {
                try {
                    partialMarkFieldPersistenceManager.init(fileSystem.getMarkfieldsFile(),
                        persistenceObservable);
                } catch(Throwable throwable) {

                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(partialMarkFieldCallable);

        try {
            // invokeAll blocks until every task has finished, so the get calls return without
            // waiting; an exception thrown by get is recorded by the general catch below.
            List<Future<Void>> futures = executorService.invokeAll(callables);
            for (Future<Void> future : futures)
                future.get(300, TimeUnit.SECONDS);

        } catch(InterruptedException exception) {
            // The interrupt flag is restored before the interruption is recorded as a failure.
            Thread.currentThread().interrupt();

            throwableList.add(exception);
        } catch(Exception exception) {

            throwableList.add(exception);
        } finally {
            // The pool is shut down in every case so its threads do not outlive start.
            executorService.shutdown();
        }

        // Each collected failure is logged. For a PersistenceException carrying a nested exception
        // list, at most the first five entries are logged inside a delimited block; e.g. a list of
        // twelve logs entries 0 to 4. A single new PersistenceException then ends start, so user
        // accounting is not started and isStarted stays false.
        if(!throwableList.isEmpty()) {
            for (Throwable throwable : throwableList) {

                if(throwable instanceof PersistenceException) {
                    PersistenceException pexception = (PersistenceException)throwable;
                    if(pexception.getExceptionList().isPresent()) {
                        logger.error("");
                        logger.error("start of logging some persistence exceptions");
                        int maxIndex = Math.min(5, pexception.getExceptionList().get().size());
                        for (int index = 0; index < maxIndex; index++) {
                            logger.error("", pexception.getExceptionList().get().get(index));
                        }
                        logger.error("end of logging some persistence exceptions");
                        logger.error("");
                    }
                }

                logger.error("", throwable);
            }
            throw new PersistenceException("Couldn't read data, see logfile for more information.");
        }

        // Reached only when no loader failed; user accounting needs the actualizer fetched in
        // connect and the shared observable.
        userAccountingActualizer.setParameter(persistenceObservable, accountingFileActualizer);
        userAccountingActualizer.start();

        isStarted = true;
    }
}
