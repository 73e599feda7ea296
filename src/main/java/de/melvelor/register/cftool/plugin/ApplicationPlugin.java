/*
 * Registers a data-properties mapping and a Swing selector factory for other plugins. Then, in
 * connect, it looks up the data source manager, the product instance, i18n and two parameter data
 * delegates, and uses them to initialise the EAM, HMI client and settings data sources. Connect
 * returns false as soon as one interface is missing or initialisation throws a
 * PersistenceException. Start and shutdown do nothing except track the started flag.
 */
package de.melvelor.register.cftool.plugin;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.cftool.datasource.eam.EAMInit;
import de.melvelor.register.cftool.datasource.hmiclient.HMIClientInit;
import de.melvelor.register.cftool.datasource.settings.SettingsInit;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.presentation.bean.SwingSelectorFactoryImpl;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.impl.DefaultDataPropertiesMappingBuilder;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ApplicationPlugin implements IPlugIn {
	private static final String ERROR_TITLE = "melvelor.general.dialogs.error";
	private static final String ERROR_ON_READ = "melvelor.general.dialogs.error.on_read_file";

	private static final Logger LOG = Logger.getLogger(ApplicationPlugin.class);

	private static final String DATA_PROPERTIES = "/parameter.properties";

	private II18N i18n;

	private boolean isStarted = false;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// A missing resource is only logged; the mapping is still built from an empty Properties,
		// so the interface is registered either way.
		InputStream is = this.getClass().getResourceAsStream(DATA_PROPERTIES);
		if (is == null) {
			LOG.error("Could not find data property file " + DATA_PROPERTIES);
		}
		Properties dataProperties = new Properties();
		if (is != null) {
			try {
				// A read failure is also just logged, and registration continues with the
				// properties as they stand after the failed load.
				dataProperties.load(is);
			} catch (IOException e) {
				LOG.error("Could not read data property file " + DATA_PROPERTIES, e);
			}
		}
		// Registered under the class name, which is the key other plugins use to query it.
		DataPropertiesMapping dpm = DefaultDataPropertiesMappingBuilder.build(dataProperties);
		interfaceMgr.registerInterface(DataPropertiesMapping.class.getName(), dpm);

		SwingSelectorFactoryImpl impl = new SwingSelectorFactoryImpl();
		interfaceMgr.registerInterface(SwingSelectorFactory.class.getName(), impl);

		return START_LEVEL_DEFAULT;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Each required interface is checked in turn, and the first missing one returns false
		// before any data source is initialised.
		DataSourceManager dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class
				.getName());
		if (dataSourceManager == null) {
			return false;
		}

		ProductInstance productInstance = (ProductInstance) interfaceMgr.queryInterface(ProductInstance.class.getName());
		if (productInstance == null) {
			return false;
		}

		// i18n is needed here because the error dialog in the catch block below builds its title
		// and message from it.
		i18n = (II18N) interfaceMgr.queryInterface("II18N");
		if (i18n == null) {
			return false;
		}

		// PersistencePlugin registers its two ParameterDataDelegate instances under these same
		// Instances keys.
		IParameterDataDelegate machineDataDelegate = (IParameterDataDelegate) interfaceMgr
				.queryInterface(Instances.CONFIGURATION.toString());
		if (machineDataDelegate == null) {
			return false;
		}

		IParameterDataDelegate traversebarDataDelegate = (IParameterDataDelegate) interfaceMgr
				.queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		if (traversebarDataDelegate == null) {
			return false;
		}

		// The calls run in this order; if one throws, the later ones are skipped and connect
		// reports failure after logging and showing the error dialog.
		try {
			EAMInit.init(dataSourceManager);
			HMIClientInit.init(dataSourceManager);
			SettingsInit.init(dataSourceManager, machineDataDelegate, traversebarDataDelegate, productInstance);
		} catch (PersistenceException e) {
			LOG.error("Error while initializing datasource", e);
			DialogFactory.showExceptionMessageDialog(i18n.getString(ERROR_TITLE), i18n.getString(ERROR_ON_READ), e);
			return false;
		}

		return true;
	}

	@Override
	public void start() {
		// All real setup has already happened in register and connect, so start only records that
		// it ran.
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public void shutdown() {
		// intended to be empty
	}
}
