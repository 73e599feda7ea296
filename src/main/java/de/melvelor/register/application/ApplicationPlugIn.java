/*
 * Plug-in that wires the register application's lifecycle into the host framework. register
 * publishes the business facade delegate, an exception handler and a data properties mapping, and
 * connect looks up the collaborators that start needs and reports whether the required ones were
 * found. start uses them to apply persisted settings, initialise the facade and the remote server,
 * restore the screen resolution and start the application state. shutdown always tries to stop the
 * remote server but undoes the rest only when start completed, as recorded in isStarted.
 */
package de.melvelor.register.application;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.framework.core.ApplicationModel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandlerFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.register.domain.business.BusinessFacadeDelegate;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.rci.RCIServerHandler;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.melvelor.commons.i18n.I18N;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Registers the business facade, the exception handler and the data properties mapping. On start
 * it installs a global uncaught-exception handler, applies persisted settings and starts the remote
 * control server (RCIServerHandler, /HMIServerConfig.xml) and the application state; shutdown stops
 * the server.
 */
public class ApplicationPlugIn implements IPlugIn {

	private static final Logger log = Logger.getLogger(ApplicationPlugIn.class);
	private ApplicationModel applicationModel;
	private ApplicationVersion applicationVersion;
	private BusinessFacadeDelegate businessFacadeDelegate;
	private ExceptionHandler exceptionHandler;
	/**
	 * Set only as the last step of start; it guards shutdown so that objects which were never set
	 * up are not touched.
	 */
	private boolean isStarted = false;

	private ApplicationPersistencyManager applicationPersistencyManager;
	/**
	 * Created eagerly so it exists before start calls setParameter on it.
	 */
	private ApplicationPersistenceObserver applicationPersistenceObserver = new ApplicationPersistenceObserver();

	private MachineStateProcessor machineStateProcessor;
	private ProductionManager productionManager;

	private ApplicationStateImpl applicationState;

	/**
	 * The leading slash makes getResourceAsStream resolve this from the classpath root rather than
	 * from this class's package.
	 */
	private static final String DATA_PROPERTIES = "/parameter.properties";
	private ILayoutDatabase layoutDatabasePlugin;

	private IConfigurationFacade configurationFacade;

	@Override
	public int register(final IRegisterInterfaceManager interfaceManager) {
		businessFacadeDelegate = new BusinessFacadeDelegate();
		interfaceManager.registerInterface(IBusinessFacadeDelegate.NAME,
				businessFacadeDelegate);

		exceptionHandler = ExceptionHandlerFactory.createExceptionHandler();
		interfaceManager.registerInterface(
				ExceptionHandler.class.getName(), exceptionHandler);

		registerDataPropertiesMapping(interfaceManager);
		return START_LEVEL_DEFAULT;
	}

	/*
	 * Resolves and registers the data properties mapping
	 */
	private void registerDataPropertiesMapping(
			final IRegisterInterfaceManager interfaceMgr) {

		final InputStream is = this.getClass().getResourceAsStream(DATA_PROPERTIES);
		if (is == null) {
			log.error("Could not find data property file " + DATA_PROPERTIES);
		}
		// A missing or unreadable file is only logged; the mapping is still built from an empty or
		// partly loaded Properties and registered.
		final java.util.Properties dataProperties = new java.util.Properties();
		if (is != null) {
			try {
				dataProperties.load(is);
			} catch (final IOException e) {
				log.error("Could not read data property file " + DATA_PROPERTIES, e);
			}
		}
		DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
		interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);
	}
	
	

	private FileSystem fileSystem;

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		fileSystem = (FileSystem) interfaceManager.queryInterface(FileSystem.class.getName());
		
		applicationModel = (ApplicationModel) interfaceManager
				.queryInterface(ApplicationModel.class.getName());
		applicationVersion = (ApplicationVersion) interfaceManager
				.queryInterface(Instances.APPLICATION_VERSION.toString());
		applicationPersistencyManager = 
				(ApplicationPersistencyManager) 
					interfaceManager.queryInterface(
							ApplicationPersistencyManager.class.getName());
		configurationFacade = (IConfigurationFacade) 
				interfaceManager.queryInterface(IConfigurationFacade.class.getName());
		machineStateProcessor = 
				(MachineStateProcessor) interfaceManager.queryInterface(
						MachineStateProcessor.class.getName());
		productionManager = 
				(ProductionManager) 
					interfaceManager.queryInterface(ProductionManager.class.getName());
		// Returns true only when all six of these lookups returned non-null; applicationModel is
		// not among them.
		return fileSystem != null && 
				applicationVersion != null &&
			   applicationPersistencyManager != null &&
			   configurationFacade != null &&
			   machineStateProcessor != null && productionManager != null;
	}

	/**
	 * Holds the handler that was installed before start, so that shutdown can put it back.
	 */
	private Thread.UncaughtExceptionHandler defaultUncaughter;

	/**
	 * Replaces the default handler while started; it only logs the thread name and throwable, so
	 * uncaught exceptions in any thread without its own handler are recorded and nothing more.
	 */
	private final Thread.UncaughtExceptionHandler uncaughter
		= new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(final Thread thread, final Throwable throwable) {
			log.error("Got uncaught exception from " + thread.getName() + ".", throwable);
		}
	};

	@Override
	public void start() throws Exception {
		try {
			log.info("Starting "
					+ I18N.getInstance().getString(
							applicationModel.getProductKey(),
							applicationModel.getProducNamePlaceholder(), "local star")
					+ " " + applicationVersion.getHmiVersion() + ".");

			// Register global uncaught exception handler.
			defaultUncaughter = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(uncaughter);

			// The observer must get its collaborators before its start, which applies the
			// persisted unit system and locale immediately.
			applicationPersistenceObserver.setParameter(
					applicationPersistencyManager,
					I18N.getInstance(),
					UnitManager.getInstance());
			applicationPersistenceObserver.start();
			
			// The facade is initialised before the factor is read through getMachineOptionsFacade
			// below.
			businessFacadeDelegate.init(
					this.configurationFacade);

			RCIServerHandler rciServerHandler = RCIServerHandler.getInstance();

			rciServerHandler.init("/HMIServerConfig.xml");

			LengthUnitConverter.overrideMmToZahnFactor(
					businessFacadeDelegate.getMachineOptionsFacade().getMmToZahnFactor());

			// Restore last set resolution
			final IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance()
					.queryInterface(IMelvelorFrame.NAME);
			// The layout plug-in is looked up by string name here rather than in connect, so its
			// absence is tolerated: the resolution is restored only when the plug-in exists, and
			// passed to the frame only when the frame exists too.
			layoutDatabasePlugin = (ILayoutDatabase) InterfaceManager.getInstance()
					.queryInterface("LayoutDatabasePlugIn");
			if (layoutDatabasePlugin != null) {
				layoutDatabasePlugin.setCurrentResolution(
						applicationPersistencyManager.getApplicationSettingsDelegate()
								.getCurrentResolution());
				if (melvelorFrame != null) {
					melvelorFrame.setResolution(layoutDatabasePlugin.getCurrentResolution());
				}
			}
			
			// The application state is created here rather than in connect, and it receives the
			// production manager's production state listenable.
			this.applicationState = new ApplicationStateImpl();
			this.applicationState.setParameter(
					this.applicationPersistencyManager,
					this.machineStateProcessor, 
					this.productionManager.getProductionStateListenable());
			applicationState.start();
				
			isStarted = true;
		} catch (final Throwable t) {
			log.fatal("Caught throwable during ApplicationPlugIn.start()", t);
			throw new PlugInException(t.getMessage(), t);
		}
	}

	@Override
	public boolean canShutdown() {
		// Never vetoes shutdown.
		return true;
	}

	@Override
	public void shutdown() {
		log.info("Shutting down "
				+ I18N.getInstance().getString(
						applicationModel.getProductKey(),
						applicationModel.getProducNamePlaceholder(), "local star") + ".");
		try {
			// The remote server is stopped regardless of isStarted, and a failure is logged with
			// its message only, so the remaining teardown still runs.
			RCIServerHandler rciServerHandler = RCIServerHandler.getInstance();
			if (rciServerHandler != null) {
				rciServerHandler.shutdown();
			}
		} catch (final Throwable t) {
			log.error("shutdown(): " + t.getMessage());
		}
		if (isStarted) {
			// The persistence listener is removed first, then the facade is disposed and the
			// application state stopped, and finally the previous default uncaught-exception
			// handler is restored.
			applicationPersistenceObserver.shutdown();

			businessFacadeDelegate.dispose();
			
			this.applicationState.shutdown();

			// Unregister global uncaught exception handler.
			Thread.setDefaultUncaughtExceptionHandler(defaultUncaughter);
		}
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

}
