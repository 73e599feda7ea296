/*
 * Acts as the persistence plug-in: register builds the data delegates and publishes them, together
 * with the job, sensor, camera, partial-mark-field and application-state objects, to the interface
 * manager under fixed keys. Start then loads each of these objects from files under the config and
 * data directories. The delegates live in fields shared between the two calls, so register must
 * run before start. Start loads six sources in parallel, collects every failure, and marks the
 * plug-in started only when all loads succeed.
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
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IJobPersistenceManager;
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

public class PlugIn implements IPlugIn {

	private static final Logger logger = Logger.getLogger(PlugIn.class);

	/**
	 * Set only at the end of a start in which every load succeeded; it stays false after a failed
	 * start.
	 */
	private boolean isStarted = false;
	private DiagnosticsDataDelegateImpl diagnosticsDataDelegate;
	private ParameterDataDelegate configurationDataDelegate;
	private RawParameterDataDelegate controlParameterDataDelegate;
	private ParameterDataDelegate traversebarConfigurationDataDelegate;
	private SensorConfigurationParameterImpl sensorConfigurationParameter = new SensorConfigurationParameterImpl();
	/**
	 * These are two separate job managers: one is configured for data/jobs and published as the
	 * job list, the other for data/jobsCentral and published as the job memory.
	 */
	private final IJobPersistenceManager jobPersistenceManagerJobList = new JobPersistenceManager();
	private final IJobPersistenceManager jobPersistenceManagerJobMemory = new JobPersistenceManager();
	private final IPartialMarkFieldPersistenceManager partialMarkFieldPersistenceManager = new PartialMarkFieldPersistenceManager();
	private final CameraSetupContainerImpl camerasConfigurationParameter = new CameraSetupContainerImpl();
	private final ApplicationStateParameterImpl applicationStateParameter = new ApplicationStateParameterImpl();

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only once start has completed without errors.
		return (isStarted());
	}

	@Override
	public boolean connect(IQueryInterfaceManager arg0) {
		// The query manager is not used, and connecting always reports success.
		return (true);
	}

	@Override
	public boolean isStarted() {
		return (isStarted);
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {

        DiagnosticsDataPersistenceManager diagnosticsDataPersistenceManager = new DiagnosticsDataPersistenceManager();
        diagnosticsDataDelegate = new DiagnosticsDataDelegateImpl(diagnosticsDataPersistenceManager);
		// One settings manager backs both the configuration delegate and the traverse-bar
		// delegate; each delegate is given its own file in start.
		SettingsPersistenceManager settingsPersistenceManager = new SettingsPersistenceManager();
		configurationDataDelegate = new ParameterDataDelegate(settingsPersistenceManager);
		RawSettingsPersistenceManager rawSettingsPersistenceManager = new RawSettingsPersistenceManager();
		controlParameterDataDelegate = new RawParameterDataDelegate(rawSettingsPersistenceManager);

		traversebarConfigurationDataDelegate = new ParameterDataDelegate(settingsPersistenceManager);
				
		// Consumers look these objects up by key: most keys are a class or interface name, the
		// configuration, controller-parameter, traverse-bar and application-state objects use the
		// enum constant's name, and each job manager uses its own fixed string.
		interfaceMgr.registerInterface(DiagnosticsDataDelegate.class.getName(), this.diagnosticsDataDelegate);
		interfaceMgr.registerInterface(Instances.CONFIGURATION.toString(), this.configurationDataDelegate);
		interfaceMgr.registerInterface(Instances.CONTROLLER_PARAMETERS.toString(), this.controlParameterDataDelegate);
		interfaceMgr.registerInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString(), this.traversebarConfigurationDataDelegate);
		interfaceMgr.registerInterface(SensorConfigurationParameter.class.getName(), sensorConfigurationParameter);
		interfaceMgr.registerInterface(CameraSetupContainer.class.getName(), camerasConfigurationParameter);
		interfaceMgr.registerInterface("JOBLIST.PERSISTENCE", this.jobPersistenceManagerJobList);
		interfaceMgr.registerInterface("JOBMEMORY.PERSISTENCE", this.jobPersistenceManagerJobMemory);
		interfaceMgr.registerInterface(IPartialMarkFieldPersistenceManager.class.getName(), partialMarkFieldPersistenceManager);
		interfaceMgr.registerInterface(Instances.APPLICATION_STATE.toString(), applicationStateParameter);

		return (10);
	}

	@Override
	public void shutdown() {

	}

	@Override
	public void start() throws PersistenceException {
	    // These four steps run on the calling thread before the parallel loads, so an exception
	    // from any of them leaves start before the pool exists and before isStarted is set.
	    sensorConfigurationParameter.init(new File("config", "sensor.properties"));
		applicationStateParameter.init(new File("data", "application_state.properties"));
        // The directory is the data path plus the separator, e.g. data/jobs on Unix-like systems
        // and data\jobs on Windows.
        jobPersistenceManagerJobList.configure(FileSystem.getDataPath() + File.separator + "jobs");
        jobPersistenceManagerJobMemory.configure(FileSystem.getDataPath() + File.separator + "jobsCentral");

        // The pool has one thread per available processor: with six tasks, a machine reporting
        // four processors runs four at once and queues two.
        final ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        final Collection<Callable<Void>> callables = new ArrayList<>();
        // The list is synchronized because the tasks add to it concurrently from pool threads.
        final List<Throwable> throwableList = Collections.synchronizedList(new ArrayList<Throwable>());

        // Each task catches every Throwable and records it instead of letting it escape, so one
        // failing load does not stop the others and every failure reaches the log.
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    camerasConfigurationParameter.setCameraSetupDirectory(new File("config/cameras"));
                    camerasConfigurationParameter.readFiles();
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable);

        Callable<Void> callable2 = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // This uses the delegate created in register; if register has not run, the
                    // field is null and the resulting exception is recorded like any other load
                    // failure.
                    PlugIn.this.diagnosticsDataDelegate.init(new File("data", "diagnostic_data.xml"));
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable2);

        Callable<Void> callable3 = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    PlugIn.this.configurationDataDelegate.init(new File("data", "configuration.xml"));
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable3);

        Callable<Void> callable4 = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    PlugIn.this.controlParameterDataDelegate.init(new File("data", "control_parameters.xml"));
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable4);

        Callable<Void> callable5 = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    PlugIn.this.traversebarConfigurationDataDelegate.init(new File("data", "traversebar_configuration.xml"));
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable5);

        Callable<Void> callable6 = new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // This reads data/regMark/partial-mark-fields.xml.
                    PlugIn.this.partialMarkFieldPersistenceManager.init(new File(new File("data", "regMark"), "partial-mark-fields.xml"));
                } catch (Throwable throwable) {
                    throwableList.add(throwable);
                }
                return null;
            }
        };
        callables.add(callable6);

        try {
            // invokeAll returns only after every task has finished, so the timed get calls do not
            // wait, and since the tasks catch their own errors, get has nothing to rethrow from
            // them.
            final List<Future<Void>> futures = executorService.invokeAll(callables);
            for (Future<Void> future : futures) {
                future.get(30, TimeUnit.SECONDS);
            }
        } catch (InterruptedException exception) {
            // This restores the interrupt flag for callers and records the interruption, so start
            // still fails.
            Thread.currentThread().interrupt();
            throwableList.add(exception);
        } catch (Exception exception) {
            throwableList.add(exception);
        } finally {
            // Shutting the pool down in finally lets its threads end whether or not the wait
            // succeeded.
            executorService.shutdown();
        }

        // Every recorded failure is logged on its own before one exception is thrown, so the
        // details are found only in the log.
        if (!throwableList.isEmpty()){
            for (Throwable throwable : throwableList){
                logger.error("", throwable);
            }
            throw new PersistenceException("Couldn't read data, see logfile for more information.");
        }

        isStarted = true;
	}

}
