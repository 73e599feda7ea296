/*
 * Publishes the persistence services of this module under lookup keys, resolves two services it
 * depends on, and loads every persisted data source at start. register must run before start,
 * because start calls init on the delegates that register creates. connect must also run before
 * start, because start passes applicationModel and accountingFileActualizer on. start first reads
 * the sensor, version and job settings one after another on the calling thread, then reads seven
 * further sources in parallel on a thread pool. Failures from the parallel reads are gathered into
 * one shared list and turned into a single PersistenceException, so isStarted is set only when
 * every read has succeeded.
 */
package de.melvelor.register.persistence;

import de.melvelor.framework.core.accounting.AccountingFileActualizer;
import de.melvelor.framework.core.applicationconfiguration.ApplicationModel;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.ApplicationPersistencyManagerImpl;
import de.melvelor.register.persistence.applicationversion.ApplicationVersionImpl;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainer;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainerImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataDelegateImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataPersistenceManager;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;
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
	 * Set to true only as the last step of a start that succeeded, so a failed start leaves
	 * shutdown with nothing to do and canShutdown returning false.
	 */
	private boolean isStarted = false;

	// dependencies

	private ApplicationModel applicationModel;

	private AccountingFileActualizer accountingFileActualizer;

	// files

	private DiagnosticsDataDelegateImpl diagnosticsDataDelegate;

	/**
	 * Created in register and null until then; start and shutdown dereference it.
	 */
	private ParameterDataDelegate configurationDataDelegate;

	private RawParameterDataDelegate controlParameterDataDelegate;

	private ParameterDataDelegate traversebarConfigurationDataDelegate;

	/**
	 * Unlike the delegates above, this object is created with the plug-in, but it is filled only
	 * by the init call in start.
	 */
	private SensorConfigurationParameterImpl sensorConfigurationParameter = new SensorConfigurationParameterImpl();

	// others

	private final ApplicationPersistencyManagerImpl applicationPersistencyManager = new ApplicationPersistencyManagerImpl();

	/**
	 * Two separate instances of the same manager class; configure in start gives them different
	 * paths, and register publishes them under two different string keys.
	 */
	private final JobPersistenceManager jobPersistenceManagerJobList = new JobPersistenceManager();

	private final JobPersistenceManager jobPersistenceManagerJobMemory = new JobPersistenceManager();

	private final PartialMarkFieldPersistenceManager partialMarkFieldPersistenceManager = new PartialMarkFieldPersistenceManager();

	private final CameraSetupContainerImpl camerasConfigurationParameter = new CameraSetupContainerImpl();

	private final ApplicationVersionImpl applicationVersion = new ApplicationVersionImpl();

	private final FileSystem fileSystem = new FileSystemImpl();

	private final PersistenceObservableImpl persistenceObservable = new PersistenceObservableImpl();

	// building blocks

	private final UserAccountingActualizer userAccountingActualizer = new UserAccountingActualizer();

	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {

		// Each service is looked up by the fully qualified name of its interface; the cast assumes
		// the manager returns an instance of that type.
		applicationModel = (ApplicationModel) interfaceManager.queryInterface(ApplicationModel.class.getName());

		accountingFileActualizer = (AccountingFileActualizer) interfaceManager
				.queryInterface(AccountingFileActualizer.class.getName());

		// Reports success only when both services were found.
		return ((applicationModel != null) && (accountingFileActualizer != null));
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		final DiagnosticsDataPersistenceManager dpm = new DiagnosticsDataPersistenceManager();
		diagnosticsDataDelegate = new DiagnosticsDataDelegateImpl(dpm);

		final SettingsPersistenceManager configurationsPM = new SettingsPersistenceManager();
		configurationDataDelegate = new ParameterDataDelegate(configurationsPM, persistenceObservable);

		final RawSettingsPersistenceManager rspm = new RawSettingsPersistenceManager();
		controlParameterDataDelegate = new RawParameterDataDelegate(rspm, persistenceObservable);

		final SettingsPersistenceManager traversbarPM = new SettingsPersistenceManager();
		traversebarConfigurationDataDelegate = new ParameterDataDelegate(traversbarPM, persistenceObservable);

		// Consumers must use the same keys: some objects are published under an interface's class
		// name, others under an Instances constant, and the two job managers under string
		// literals.
		interfaceMgr.registerInterface(PersistenceObservable.class.getName(), persistenceObservable);

		interfaceMgr.registerInterface(DiagnosticsDataDelegate.class.getName(), diagnosticsDataDelegate);

		interfaceMgr.registerInterface(Instances.CONFIGURATION.toString(), configurationDataDelegate);

		interfaceMgr.registerInterface(Instances.CONTROLLER_PARAMETERS.toString(), controlParameterDataDelegate);

		interfaceMgr.registerInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString(),
				traversebarConfigurationDataDelegate);

		interfaceMgr.registerInterface(SensorConfigurationParameter.class.getName(), sensorConfigurationParameter);

		interfaceMgr.registerInterface(CameraSetupContainer.class.getName(), camerasConfigurationParameter);

		interfaceMgr.registerInterface(ApplicationPersistencyManager.class.getName(), applicationPersistencyManager);

		interfaceMgr.registerInterface("JOBLIST.PERSISTENCE", jobPersistenceManagerJobList);

		interfaceMgr.registerInterface("JOBMEMORY.PERSISTENCE", jobPersistenceManagerJobMemory);

		interfaceMgr.registerInterface(IPartialMarkFieldPersistenceManager.class.getName(),
				partialMarkFieldPersistenceManager);

		interfaceMgr.registerInterface(Instances.APPLICATION_VERSION.toString(), applicationVersion);

		interfaceMgr.registerInterface(FileSystem.class.getName(), fileSystem);

		return 10;
	}

	@Override
	public void shutdown() {
		// Before a successful start the delegates may still be null and nothing has been started,
		// so shutdown then does nothing.
		if (isStarted()) {

			applicationPersistencyManager.shutdown();

			userAccountingActualizer.shutdown();

			partialMarkFieldPersistenceManager.shutdown();

			controlParameterDataDelegate.shutdown();

			configurationDataDelegate.shutdown();

			jobPersistenceManagerJobList.shutdown();

			jobPersistenceManagerJobMemory.shutdown();

		}
	}

	@Override
	public void start() throws Exception {

		// These steps run one after another on the caller's thread, before the pool exists. An
		// exception here leaves start at once and is not added to throwableList.
		sensorConfigurationParameter.init(fileSystem.getSensorPropertiesFile());

		// Uses applicationModel, which is only set by connect.
		applicationVersion.init(applicationModel, fileSystem.getVersionFile());
		applicationVersion.start();

		jobPersistenceManagerJobList.configure(fileSystem.getJobListPath(), persistenceObservable);

		jobPersistenceManagerJobMemory.configure(fileSystem.getJobMemoryPath(), persistenceObservable);

		// creating callables
		final ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		// Holds the seven read tasks below. With four available processors, for example, four of
		// them run at once and the other three wait in the pool's queue.
		final Collection<Callable<Void>> callables = new ArrayList<Callable<Void>>();

		// Synchronized because the tasks add to this list from different pool threads at the same
		// time.
		final List<Throwable> throwableList = Collections.synchronizedList(new ArrayList<Throwable>());

		// Each task catches every Throwable and records it, so one failing file does not stop the
		// other reads, and all failures are reported together afterwards.
		final Callable<Void> cameraSetupCallable = new Callable<Void>() {

			@Override
			public Void call() {
				try {
					camerasConfigurationParameter.setCameraSetupDirectory(fileSystem.getCameraPropertiesPath());
					camerasConfigurationParameter.readFiles();
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}

		};

		callables.add(cameraSetupCallable);

		final Callable<Void> diagnosticsCallable = new Callable<Void>() {
			public Void call() {
				try {
					diagnosticsDataDelegate.init(fileSystem.getDiagnosticsFile());
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(diagnosticsCallable);

		final Callable<Void> machineCallable = new Callable<Void>() {
			@Override
			public Void call() {
				try {
					configurationDataDelegate.init(fileSystem.getMachineFile());
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(machineCallable);

		final Callable<Void> applicationCallable = new Callable<Void>() {
			@Override
			public Void call() {
				try {
					// init must come before start within the same task, because start reads the
					// file that init stores.
					applicationPersistencyManager.init(fileSystem.getApplicationStateFile(), persistenceObservable);

					applicationPersistencyManager.start();
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(applicationCallable);

		final Callable<Void> controlParameterCallable = new Callable<Void>() {
			@Override
			public Void call() {
				try {
					controlParameterDataDelegate.init(fileSystem.getControllerParametersFile());
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(controlParameterCallable);

		final Callable<Void> traversebarCallable = new Callable<Void>() {
			@Override
			public Void call() {
				try {
					traversebarConfigurationDataDelegate.init(fileSystem.getTraversbarsFile());
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(traversebarCallable);

		final Callable<Void> partialMarkFieldCallable = new Callable<Void>() {
			@Override
			public Void call() {
				try {
					partialMarkFieldPersistenceManager.init(fileSystem.getMarkfieldsFile(), persistenceObservable);
				} catch (final Throwable e) {
					throwableList.add(e);
				}
				return null;
			}
		};
		callables.add(partialMarkFieldCallable);

		// finally invokeAll
		try {
			// invokeAll blocks until every task has finished, so the following get calls return at
			// once.
			final List<Future<Void>> futures = executorService.invokeAll(callables);

			for (final Future<Void> future : futures) {
				// Because each task catches its own Throwable, get normally yields null here. Any
				// exception that get still throws is recorded by the catch blocks below.
				future.get(30, TimeUnit.SECONDS);
			}

		} catch (final InterruptedException exception) {
			// Restores the interrupt flag for the caller, and records the interruption so that
			// start still fails.
			Thread.currentThread().interrupt();
			throwableList.add(exception);
		} catch (final Exception exception) {
			throwableList.add(exception);
		} finally {
			// Lets the pool threads end once their work is done; this runs on both success and
			// failure.
			executorService.shutdown();
		}

		// exception handling
		if (!throwableList.isEmpty()) {
			for (final Throwable throwable : throwableList) {
				logger.error("", throwable);
			}

			// The exception carries no cause, because the individual failures were written to the
			// log just above.
			throw new PersistenceException("Couldn't read data, see logfile for more information.");
		}

		// User accounting is wired up and started only after all reads have succeeded.
		userAccountingActualizer.setParameter(persistenceObservable, accountingFileActualizer);
		userAccountingActualizer.start();

		isStarted = true;
	}
}
