/*
 * Registers a data-properties mapping and a Swing selector factory, then wires the HMI client and
 * settings data sources into the shared data source manager. register loads the classpath resource
 * parameter.properties into a Properties object, builds the mapping from it, publishes both
 * objects under their interface class names, and returns start level 50. connect looks up three
 * interfaces, keeps the i18n instance for its error dialog, and reports success only when every
 * lookup and initialization succeeds. start and isStarted only track a flag.
 */
package de.melvelor.register.cftool.plugin;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.cftool.datasource.hmiclient.HMIClientInit;
import de.melvelor.register.cftool.datasource.settings.SettingsInit;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;
import de.melvelor.register.presentation.bean.SwingSelectorFactoryImpl;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;
import de.macio.commons.exceptions.AbstractMacioException;
import de.melvelor.commons.i18n.II18N;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Plug-in-implmentation for the application.
 */
public class ApplicationPlugin implements IPlugIn {

	/** Constant for error title key */
	private static final String ERROR_TITLE = "melvelor.general.dialogs.error";

	/** Constant for error on read file key */
	private static final String ERROR_ON_READ = "melvelor.general.dialogs.error.on_read_file";

	/** Logger instance */
	private static final Logger LOG = Logger
			.getLogger(ApplicationPlugin.class);

	/** The data properties file name */
	private static final String DATA_PROPERTIES = "/parameter.properties";

	/** The internationalization instance */
	private II18N i18n;

	/** Flag for internal state */
	private boolean isStarted = false;

	/**
	 * {@inheritDoc}
	 */
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		// Read data properties:
		InputStream is = getClass().getResourceAsStream(DATA_PROPERTIES);
		// A missing resource is only logged, so the mapping is built from an empty Properties
		// object.
		if (is == null) {
			LOG.error("Could not find data property file " + DATA_PROPERTIES);
		}
		Properties dataProperties = new Properties();
		// A read failure is also only logged; any entries loaded before the failure remain.
		if (is != null) {
			try {
				dataProperties.load(is);
			} catch (IOException e) {
				LOG.error("Could not read data property file "
						+ DATA_PROPERTIES, e);
			}
		}
		// Create and register the mapping:
		DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder
				.build(dataProperties);

		// The key is the fully qualified interface name, so consumers query by that class name.
		interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(),
				dpm);
		
		// register the selection factory.
		SwingSelectorFactoryImpl impl = new SwingSelectorFactoryImpl();
		interfaceMgr.registerInterface(SwingSelectorFactory.class.getName(), impl);

		// The returned start level, 50, is lower than the 100 that ApplicationGUIPlugIn returns.
		return 50;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		// Each lookup stops connect with false on a null result, so a later failure can leave i18n
		// already assigned.
		DataSourceManager dataSourceManager = (DataSourceManager) interfaceMgr
				.queryInterface(DataSourceManager.class.getName());
		if (dataSourceManager == null) {
			return false;
		}
		// "II18N" is the same literal key MelvelorFrame uses.
		i18n = (II18N) interfaceMgr.queryInterface("II18N");
		if (i18n == null) {
			return false;
		}
		IParameterDataDelegate parameterDataDelegate = (IParameterDataDelegate) interfaceMgr
				.queryInterface(Instances.CONFIGURATION.toString());
		if (parameterDataDelegate == null) {
			return false;
		}
		// HMIClientInit runs first; if it throws, SettingsInit is skipped.
		try {
			// Initialize the data and register with the given data source
			// manager:
			HMIClientInit.init(dataSourceManager);
			SettingsInit.init(dataSourceManager, parameterDataDelegate);
		} catch (PersistenceException e) {
			LOG.error("Error while initializing datasource", e);
			// i18n is non-null here because of the earlier check.
			DialogFactory.showExceptionMessageDialog(
					i18n.getString(ERROR_TITLE),
					i18n.getString(ERROR_ON_READ), e);
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void start() throws AbstractMacioException {
		// Only sets the flag; nothing checks whether connect returned true.
		isStarted = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canShutdown() {
		// Shutdown is always allowed because shutdown has nothing to release.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void shutdown() {
		// Nothing special to be cleaned up.
	}
}
