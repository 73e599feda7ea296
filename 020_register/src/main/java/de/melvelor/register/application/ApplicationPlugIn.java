/*
 * Acts as the HMI application plug-in. register publishes this object as the client-settings
 * interface, plus a new business facade delegate, an exception handler and a data-properties
 * mapping. connect looks up the configuration facade, sensor configuration admin, machine and
 * production manager. start reads the persisted HMI settings to set the unit system and locales,
 * ensures the message log directory exists, initializes the delegate and pushes the stored screen
 * resolution to the layout database and frame. start relies on the delegate created in register
 * and the facade found in connect, and the resolution methods rely on the settings object start
 * creates.
 */
package de.melvelor.register.application;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandlerFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInException;
import de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin;
import de.melvelor.register.domain.business.BusinessFacadeDelegate;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.hmi.HMISettings;
import de.melvelor.register.persistence.hmi.generated.ApplicationSettings;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.melvelor.commons.i18n.I18N;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Main class containing lifecycle methods of HMI software.
 */
public class ApplicationPlugIn implements IHMIClientSettings, IPlugIn {
	private static final Logger log = Logger.getLogger(ApplicationPlugIn.class);
	private BusinessFacadeDelegate businessFacadeDelegate;
	private ExceptionHandler exceptionHandler;	
	/**
	 * Set to true only as the last step of start, so a start that fails at any step leaves it
	 * false.
	 */
	private boolean isStarted = false;
	private HMISettings settings;

	// Resources
	private static final String DATA_PROPERTIES = "/parameter.properties";

	/**
	 * Looked up during start by the literal name "LayoutDatabasePlugIn"; stays null if no
	 * interface is registered under that name.
	 */
	private ILayoutDatabase layoutDatabasePlugin;

	/**
	 * This field and the next three are filled by connect, which reports success only when all
	 * four lookups return non-null.
	 */
	private IConfigurationFacade configurationFacade;
	private SensorConfigurationAdmin sensorConfigurationAdmin;
	private ProductionManager productionManager;
	private Machine machine;

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
	 */
	public int register(IRegisterInterfaceManager interfaceManager) {
		// The delegate and exception handler are created during registration, so they can be
		// queried before start runs; start later initializes this same delegate instance.
		interfaceManager.registerInterface(IHMIClientSettings.NAME, this);
		businessFacadeDelegate = new BusinessFacadeDelegate();
		interfaceManager.registerInterface(IBusinessFacadeDelegate.NAME, businessFacadeDelegate);
		exceptionHandler = ExceptionHandlerFactory.createExceptionHandler();
		interfaceManager.registerInterface(ExceptionHandler.class.getName(), exceptionHandler);
		
		registerDataPropertiesMapping(interfaceManager);
		
		return 50;
	}



	private void registerDataPropertiesMapping(IRegisterInterfaceManager interfaceMgr) {
		// The resource path starts with a slash, so it is resolved from the classpath root rather
		// than relative to this class's package.
		InputStream is = this.getClass().getResourceAsStream(DATA_PROPERTIES);
		if (is == null) {
			log.error("Could not find data property file "+ DATA_PROPERTIES);
		}
		Properties dataProperties = new Properties();
		if (is != null) {			
			try {
				dataProperties.load(is);
			} catch (IOException e) {
				log.error("Could not read data property file "+ DATA_PROPERTIES, e);
			}
		}
		
		// A mapping is built and registered even when the file is missing or unreadable; it is
		// then built from an empty or partly loaded Properties object.
		final DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
		interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);
	}



	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
	 */
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		configurationFacade = (IConfigurationFacade)interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		sensorConfigurationAdmin = (SensorConfigurationAdmin) interfaceMgr.queryInterface(SensorConfigurationAdmin.class.getName());
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());	
		return configurationFacade != null && sensorConfigurationAdmin != null && machine != null && productionManager != null;
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
	 */
	public void start() throws Exception {
		try {
			log.info("Starting ApplicationPlugIn ...");
			settings = new HMISettings();
			// Any failure while reading settings or applying the unit system and locale is logged
			// and rethrown as PlugInException; the outer catch then logs it as fatal and wraps it
			// once more.
			try {	
				/**
				 * Read HMI product configuration  settings.
				 */
				ApplicationSettings applicationSettings = settings.readSettings();

				/**
				 * Set unit manager to configured system
				 */
				int indexUnitSystem = applicationSettings.getDefaultUnit().getSystem();
				final IUnitManager unitMgr = UnitManager.getInstance();
				// The configured index is mapped through UnitSystem.getByIndex and set on the
				// shared unit manager singleton, so it applies to every user of that instance.
				unitMgr.setUnitSystem(UnitSystem.getByIndex(indexUnitSystem));

				/**
				 * Set i18n locale
				 */
				String defaultLanguage = applicationSettings.getDefaultLocale().getLanguage();
				String defaultCountry = applicationSettings.getDefaultLocale().getCountry();
				Locale locale = new Locale(defaultLanguage, defaultCountry);											
				I18N.getInstance().setCurrentLocale(locale);
				I18N.getInstance().setDefaultLocale(locale);							
				// Besides the I18N current and default locale, the JVM-wide default locale is
				// replaced by the locale HMISettings.createNewLocale derives from the configured
				// one.
				Locale.setDefault(HMISettings.createNewLocale(locale));
			} catch (Throwable e) {
				log.error("", e);
				throw new PlugInException(e.getMessage(), e);
			}
			
			/**
			 * Create message directory
			 */
			String msgLogPath = FileSystem.getMessageLogPath();
			File msgLogDir = new File(msgLogPath);
			// mkdir creates only the last path element, so a missing parent directory also ends
			// start here; an existing directory is left as is.
			if (!msgLogDir.exists() && !msgLogDir.mkdir()) {
				throw new IllegalAccessException("Message log directory " + msgLogPath + " could not be created. " +
				"Please check the HMI server configuration.");
			}

			/**
			 * Start business facade.
			 */
			businessFacadeDelegate.init(configurationFacade);
			// Runs after init and uses the information facade of the initialized delegate.
			log.info("Software version: " + businessFacadeDelegate.getHmiInformationFacade().getHmiVersion());
			businessFacadeDelegate.getHmiInformationFacade().storeVersionProperties();
			
			/**
			 * Set unit converter to configured system
			 */
			initUnitConverter(businessFacadeDelegate);

			IMelvelorFrame melvelorFrame = (IMelvelorFrame)InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
			layoutDatabasePlugin = (ILayoutDatabase)InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn"); //$NON-NLS-1$
			// The stored resolution is pushed to the layout database, and the frame then gets the
			// resolution the database reports back; without a layout database neither is changed.
			if (layoutDatabasePlugin != null) {
				layoutDatabasePlugin.setCurrentResolution(settings.getCurrentResolution());
				if (melvelorFrame != null) {
					melvelorFrame.setResolution(layoutDatabasePlugin.getCurrentResolution());
				}
			}

			isStarted = true;
		} catch (Throwable throwable) {
			// Everything thrown in start, including the IllegalAccessException for the log
			// directory, leaves this method wrapped in a PlugInException.
			log.fatal("Caught Throwable during ApplicationPlugIn.start()", throwable); //$NON-NLS-1$
			throw new PlugInException(throwable.getMessage(), throwable);
		}
	}

	/**
	 * Overrides the global mm-to-Zahn factor from machine options; if the delegate or its options
	 * facade is null, the converter keeps its current factor.
	 */
	private void initUnitConverter(IBusinessFacadeDelegate delegate) {
		if (delegate != null) {
			IMachineOptionsFacade optionsFacade = delegate.getMachineOptionsFacade();
			if (optionsFacade != null) {			
				final double factor = optionsFacade.getMmToZahnFactor();
				LengthUnitConverter.overrideMmToZahnFactor(factor);
			}
		}
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
	 */
	public boolean canShutdown() {
		return true;
	}

	/* (non-Javadoc)
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
	 */
	public void shutdown() {
		// Errors while disposing the delegate are logged with their message only and do not stop
		// shutdown, so the final info line is logged in every case.
		try {
			if (businessFacadeDelegate != null) {
				businessFacadeDelegate.dispose();
			}
		} catch (Throwable t) {
			log.error("shutdown(): " + t.getMessage());
		}
		
		log.info("ApplicationPlugIn successfully shut down");
	}

	public boolean isStarted() {
		return isStarted;
	}
	
	public String getCurrentResolution(){
		// Reads from the settings object created in start, so these resolution methods are meant
		// for use after start.
		return settings.getCurrentResolution();
	}

	public void setCurrentResolution(String aResolution) {
		settings.setCurrentResolution(aResolution);
	}

	public void storeCurrenntResolution(String aResolution)
			throws MelvelorBusinessException {
		// Updates the in-memory value first, then persists all settings.
		settings.setCurrentResolution(aResolution);
		settings.writeSettings();
	}


}
