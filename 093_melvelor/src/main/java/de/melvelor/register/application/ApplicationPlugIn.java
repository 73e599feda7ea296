/*
 * Publishes the HMI client settings, a new business facade delegate, an exception handler and a
 * data-properties mapping when the plug-in framework registers it. On connect it looks up the file
 * system, HMI settings and configuration facade. On start it applies the stored unit system and
 * locale, makes sure the log and tmp directories exist, and initialises the delegate. It then
 * stores version data, sets the mm-to-Zahn length factor and pushes the stored resolution to the
 * layout database and frame. The expected order is register, connect, start, since start and the
 * resolution methods use fields filled in by the earlier calls.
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
import de.melvelor.register.domain.business.BusinessFacadeDelegate;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.hmi.HMISettings;
import de.melvelor.register.persistence.hmi.generated.ApplicationSettings;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.melvelor.commons.i18n.I18N;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ApplicationPlugIn implements IHMIClientSettings, IPlugIn {

	private static final Logger log = Logger.getLogger(ApplicationPlugIn.class);
	private BusinessFacadeDelegate businessFacadeDelegate;
	private ExceptionHandler exceptionHandler;
	private boolean isStarted = false;
	private HMISettings settings;

	private static final String DATA_PROPERTIES = "/parameter.properties";

	private ILayoutDatabase layoutDatabasePlugin;

	private IConfigurationFacade configurationFacade;

	private FileSystem fileSystem;

	public ApplicationPlugIn() {
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(IHMIClientSettings.NAME, this);
		businessFacadeDelegate = new BusinessFacadeDelegate();
		interfaceMgr.registerInterface(IBusinessFacadeDelegate.NAME, businessFacadeDelegate);
		exceptionHandler = ExceptionHandlerFactory.createExceptionHandler();
		interfaceMgr.registerInterface(ExceptionHandler.class.getName(), exceptionHandler);
		registerDataPropertiesMapping(interfaceMgr);
		return 50;
	}

	/**
	 * A missing or unreadable properties file is only logged. A mapping is still built from an
	 * empty or partly loaded Properties and registered, so consumers always find a
	 * DataPropertiesMapping.
	 */
	private void registerDataPropertiesMapping(IRegisterInterfaceManager interfaceMgr) {
		InputStream is = getClass().getResourceAsStream(DATA_PROPERTIES);
		if (is == null) {
			log.error("Could not find data property file " + DATA_PROPERTIES);
		}

		Properties dataProperties = new Properties();
		if (is != null) {
			try {
				dataProperties.load(is);
			} catch (IOException e) {
				log.error("Could not read data property file " + DATA_PROPERTIES, e);
			}
		}

		DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
		interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);
	}

	/**
	 * Succeeds only when both the file system and the configuration facade were found.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		fileSystem = (FileSystem) interfaceMgr.queryInterface(FileSystem.class.getName());

		settings = (HMISettings) interfaceMgr.queryInterface(HMISettings.class.getName());
		configurationFacade = (IConfigurationFacade) interfaceMgr
				.queryInterface(IConfigurationFacade.class.getName());
		return fileSystem != null && configurationFacade != null;
	}

	@Override
	public void start() throws Exception {
		try {
			log.info("Starting ApplicationPlugIn ...");

			// Any failure while reading settings or applying units and locale is logged and turned
			// into a PlugInException. The outer catch then wraps that exception once more.
			try {
				final ApplicationSettings applicationSettings = settings.readSettings();
				// The stored default unit is kept as an index and mapped to a UnitSystem through
				// UnitSystem.getByIndex.
				final int indexUnitSystem = applicationSettings.getDefaultUnit().getSystem();
				final IUnitManager unitMgr = UnitManager.getInstance();
				unitMgr.setUnitSystem(UnitSystem.getByIndex(indexUnitSystem));

				final String defaultLanguage = applicationSettings.getDefaultLocale().getLanguage();
				final String defaultCountry = applicationSettings.getDefaultLocale().getCountry();
				final Locale locale = new Locale(defaultLanguage, defaultCountry);
				// One locale becomes both the current and default I18N locale. The JVM default is
				// set to the locale I18N.createNewLocale derives from it.
				I18N.getInstance().setCurrentLocale(locale);
				I18N.getInstance().setDefaultLocale(locale);
				Locale.setDefault(I18N.createNewLocale(locale));
			} catch (Throwable e) {
				log.error("", e);
				throw new PlugInException(e.getMessage(), e);
			}

			// A directory that is missing and cannot be created aborts start. The outer catch
			// rethrows this as a PlugInException.
			if (!fileSystem.getLogPath().exists() && !fileSystem.getLogPath().mkdir()) {
				throw new IllegalAccessException(
						"Log directory could not be created, check configuration.");
			}

			if (!fileSystem.getTmpPath().exists() && !fileSystem.getTmpPath().mkdir()) {
				throw new IllegalAccessException(
						"Tmp directory could not be created, check configuration.");
			}
			// Must run before the HMI information and machine options facades are read from the
			// delegate below.
			businessFacadeDelegate.init(configurationFacade);
			log.info("Software version: "
					+ businessFacadeDelegate.getHmiInformationFacade().getHmiVersion());
			businessFacadeDelegate.getHmiInformationFacade().storeVersionProperties();
			initUnitConverter(businessFacadeDelegate);
			// Frame and layout database are looked up in the global InterfaceManager rather than
			// the manager given to connect, and either may be absent. The frame only gets a
			// resolution when the layout database exists, and it takes the value the database
			// reports back.
			final IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance()
					.queryInterface(IMelvelorFrame.NAME);
			layoutDatabasePlugin = (ILayoutDatabase) InterfaceManager.getInstance()
					.queryInterface("LayoutDatabasePlugIn");
			if (layoutDatabasePlugin != null) {
				layoutDatabasePlugin.setCurrentResolution(settings.getCurrentResolution());
				if (melvelorFrame != null) {
					melvelorFrame.setResolution(layoutDatabasePlugin.getCurrentResolution());
				}
			}
			// Reached only when every step above succeeded, so a failed start leaves isStarted
			// false.
			isStarted = true;
		} catch (Throwable throwable) {
			log.fatal("Caught Throwable during ApplicationPlugIn.start()", throwable);
			throw new PlugInException(throwable.getMessage(), throwable);
		}
	}

	/**
	 * The converter keeps its current factor unless both the delegate and its machine options
	 * facade are present.
	 */
	private void initUnitConverter(IBusinessFacadeDelegate delegate) {
		if (delegate != null) {
			final IMachineOptionsFacade optionsFacade = delegate.getMachineOptionsFacade();
			if (optionsFacade != null) {
				double factor = optionsFacade.getMmToZahnFactor();
				LengthUnitConverter.overrideMmToZahnFactor(factor);
			}
		}
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	/**
	 * Errors from dispose are logged by message only, and the success line is logged in every
	 * case.
	 */
	@Override
	public void shutdown() {
		try {
			if (businessFacadeDelegate != null) {
				businessFacadeDelegate.dispose();
			}
		} catch (Throwable t) {
			log.error("shutdown(): " + t.getMessage());
		}

		log.info("ApplicationPlugIn successfully shut down");
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public String getCurrentResolution() {
		return settings.getCurrentResolution();
	}

	/**
	 * Changes the setting in memory only; storeCurrenntResolution also writes it out.
	 */
	@Override
	public void setCurrentResolution(String aResolution) {
		settings.setCurrentResolution(aResolution);
	}

	@Override
	public void storeCurrenntResolution(String aResolution) throws MelvelorBusinessException {
		settings.setCurrentResolution(aResolution);
		settings.writeSettings();
	}

}
