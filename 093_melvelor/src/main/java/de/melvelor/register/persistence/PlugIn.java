/*
 * Plug-in entry point that builds the persistence objects, publishes them to other plug-ins by
 * name and loads their stored data. register must run before start, because it creates the
 * diagnostics, configuration, controller-parameter and traverse-bar delegates that start's
 * background tasks initialise; without it those tasks hit null references and start throws. start
 * first initialises the sensor, application-state, HMI and job objects one after another, then
 * loads six more sources in parallel, and it marks the plug-in started only if none of them
 * failed. One PersistenceObservableImpl is shared by the delegates, job managers, application
 * state and mark-field manager, and one FileSystemImpl supplies every path.
 */
package de.melvelor.register.persistence;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameterImpl;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainer;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainerImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataDelegateImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataPersistenceManager;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
import de.melvelor.register.persistence.hmi.HMISettings;
import de.melvelor.register.persistence.hmi.HMISettingsImpl;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.rawsettings.RawParameterDataDelegate;
import de.melvelor.register.persistence.rawsettings.RawSettingsPersistenceManager;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameter;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameterImpl;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;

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

public class PlugIn implements IPlugIn {
    
    private static final Logger logger = Logger.getLogger(PlugIn.class);
    /**
     * Set only at the end of a start with no failures, and never reset.
     */
    private boolean isStarted = false;

    /**
     * These four are null until register creates them; start then reads them from worker threads.
     */
    private DiagnosticsDataDelegateImpl diagnosticsDataDelegate;
    private ParameterDataDelegate configurationDataDelegate;
    private RawParameterDataDelegate controlParameterDataDelegate;
    private ParameterDataDelegate traversebarConfigurationDataDelegate;
    private SensorConfigurationParameterImpl sensorConfigurationParameter = new SensorConfigurationParameterImpl();
    /**
     * Two instances of the same manager, told apart only by their registration keys and by the
     * jobs and jobsCentral directories passed to configure in start.
     */
    private final JobPersistenceManager jobPersistenceManagerJobList = new JobPersistenceManager();
    private final JobPersistenceManager jobPersistenceManagerJobMemory = new JobPersistenceManager();
    private final PartialMarkFieldPersistenceManager partialMarkFieldPersistenceManager = new PartialMarkFieldPersistenceManager();
    private final CameraSetupContainerImpl camerasConfigurationParameter = new CameraSetupContainerImpl();
    private final ApplicationStateParameterImpl applicationStateParameter = new ApplicationStateParameterImpl();
    private final HMISettingsImpl hmiSettings = new HMISettingsImpl();
    private final FileSystem fileSystem = new FileSystemImpl();
    private final PersistenceObservableImpl persistenceObservable = new PersistenceObservableImpl();
    
    @Override
    public boolean canShutdown() {
        // A plug-in that never finished start reports that it cannot be shut down.
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager aMgr) {
        // The query manager is not used, because this plug-in looks up nothing from other
        // plug-ins.
        return true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager aMgr) {
        
        DiagnosticsDataPersistenceManager dpm = new DiagnosticsDataPersistenceManager();        
        diagnosticsDataDelegate = new DiagnosticsDataDelegateImpl(dpm);
        
        // The configuration and traverse-bar delegates each get their own
        // SettingsPersistenceManager, so their two files are handled by separate manager
        // instances; all three settings delegates report through the shared observable.
        SettingsPersistenceManager configurationsPM = new SettingsPersistenceManager();
        configurationDataDelegate = new ParameterDataDelegate(configurationsPM, persistenceObservable);
        
        RawSettingsPersistenceManager rspm = new RawSettingsPersistenceManager();
        controlParameterDataDelegate = new RawParameterDataDelegate(rspm, persistenceObservable);
        
        SettingsPersistenceManager traversbarPM = new SettingsPersistenceManager();
        traversebarConfigurationDataDelegate = new ParameterDataDelegate(traversbarPM, persistenceObservable);
        
        aMgr.registerInterface(PersistenceObservable.class.getName(), persistenceObservable);
        aMgr.registerInterface(DiagnosticsDataDelegate.class.getName(), diagnosticsDataDelegate);
        // The settings delegates are keyed by Instances names rather than interface names, so that
        // the two ParameterDataDelegate objects can be told apart.
        aMgr.registerInterface(Instances.CONFIGURATION.toString(), configurationDataDelegate);
        aMgr.registerInterface(Instances.CONTROLLER_PARAMETERS.toString(), controlParameterDataDelegate);
        aMgr.registerInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString(), traversebarConfigurationDataDelegate);
        aMgr.registerInterface(SensorConfigurationParameter.class.getName(), sensorConfigurationParameter);
        aMgr.registerInterface(CameraSetupContainer.class.getName(), camerasConfigurationParameter);
        aMgr.registerInterface("JOBLIST.PERSISTENCE", jobPersistenceManagerJobList);
        aMgr.registerInterface("JOBMEMORY.PERSISTENCE", jobPersistenceManagerJobMemory);
        aMgr.registerInterface(IPartialMarkFieldPersistenceManager.class.getName(), partialMarkFieldPersistenceManager);
        aMgr.registerInterface(Instances.APPLICATION_STATE.toString(), applicationStateParameter);
        aMgr.registerInterface(HMISettings.class.getName(), hmiSettings);
        aMgr.registerInterface(FileSystem.class.getName(), fileSystem);
        
        return 10;
    }

    @Override
    public void shutdown() {
        // Only the mark-field manager has shutdown work here; the other objects are left as they
        // are.
        partialMarkFieldPersistenceManager.shutdown();
    }
    
    @Override
    public void start() throws PersistenceException {
        
        // These five steps run on the calling thread before the parallel phase; an exception from
        // any of them leaves start at once, before any pool is created and with isStarted still
        // false.
        sensorConfigurationParameter.init(fileSystem.getSensorPropertiesFile());
        applicationStateParameter.init(fileSystem.getApplicationStateFile(), persistenceObservable);
        hmiSettings.setParameter(fileSystem.getClientFile());
        jobPersistenceManagerJobList.configure(fileSystem.getJobListPath(), persistenceObservable);
        jobPersistenceManagerJobMemory.configure(fileSystem.getJobMemoryPath(), persistenceObservable);

        // One thread per available processor; with four processors the six tasks run four at a
        // time, and the remaining two wait for a free thread.
        ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        Collection<Callable<Void>> callables = new ArrayList<>();
        // Synchronized because several worker threads may add to it at the same time.
        List<Throwable> throwableList = Collections.synchronizedList(new ArrayList<>());

        // Each task catches Throwable itself, so one failing source never stops the others, and
        // every failure, including Errors, is collected rather than left inside a Future.
        Callable<Void> cameraSetupCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    // The directory must be set before readFiles, which reads from it.
                    camerasConfigurationParameter.setCameraSetupDirectory(fileSystem.getCameraPropertiesPath());
                    camerasConfigurationParameter.readFiles();

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(cameraSetupCallable);

        Callable<Void> diagnosticsCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    diagnosticsDataDelegate.init(fileSystem.getDiagnosticsFile());

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(diagnosticsCallable);

        Callable<Void> machineCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    configurationDataDelegate.init(fileSystem.getMachineFile());

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(machineCallable);

        Callable<Void> controlParameterCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    controlParameterDataDelegate.init(fileSystem.getControllerParametersFile());

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(controlParameterCallable);

        Callable<Void> traversebarCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    traversebarConfigurationDataDelegate.init(fileSystem.getTraversbarsFile());

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(traversebarCallable);

        Callable<Void> partialMarkFieldCallable = new Callable<Void>() {

            @Override
            public Void call() {

                try {

                    partialMarkFieldPersistenceManager.init(fileSystem.getMarkfieldsFile(), persistenceObservable);

                } catch (Throwable throwable) {

                    throwableList.add(throwable);
                }

                return null;
            }
        };

        callables.add(partialMarkFieldCallable);
        
        try {

            // invokeAll blocks until every task has finished, so the later get calls return at
            // once and the 30-second limit does not apply in the normal path.
            List<Future<Void>> futures =
                executorService.invokeAll(callables);

            for (Future<Void> future : futures) {

                // Wait for each task; failures inside the tasks are collected in throwableList.
                future.get(30, TimeUnit.SECONDS);
            }

        } catch (InterruptedException exception) {

            // Restores the interrupt flag cleared by the blocking call so that callers further up
            // still see the interruption; the exception itself is recorded as a load failure.
            Thread.currentThread().interrupt();

            throwableList.add(exception);

        } catch (Exception exception) {

            // Covers ExecutionException, TimeoutException and anything else thrown while waiting;
            // since the tasks catch everything themselves, this mainly guards the waiting step.
            throwableList.add(exception);

        } finally {

            // Runs even after failures so that the pool threads are released.
            executorService.shutdown();
        }

        // Each collected failure is logged on its own before a single PersistenceException is
        // thrown, so two failing files give two log entries and one exception.
        if (!throwableList.isEmpty()) {

            for (Throwable throwable : throwableList) {

                logger.error("", throwable);
            }

            throw new PersistenceException("Couldn't read data, see logfile for more information.");
        }

        isStarted = true;
    }
}
