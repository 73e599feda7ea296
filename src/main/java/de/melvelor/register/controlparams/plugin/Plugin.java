/*
 * Plugs the register control parameters into the plug-in framework: register publishes the
 * RCParameters object built by the shared initializer under the RCParameters class name, and
 * connect hands that initializer the DataSourceManager. Start and shutdown only toggle a flag that
 * both canShutdown and isStarted report.
 */
package de.melvelor.register.controlparams.plugin;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.controlparams.database.RCParameters;
import de.melvelor.register.controlparams.datasource.ControlParamsInit;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import org.apache.log4j.Logger;

/**
 * 
 * @see de.melvelor.loosecoupling.plugin.IPlugIn
 */
public class Plugin implements IPlugIn {

	private static final Logger LOG = Logger.getLogger(Plugin.class);

	private static final String ERROR_TITLE = "Error";

	private static final String ERROR_ON_READ = "Error reading control parameters";

	private boolean isStarted;

	/**
	 * Shared by register and connect, so both act on the same initializer.
	 */
	private ControlParamsInit controlParamsInit = new ControlParamsInit();

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		try {
			RCParameters rcParameters = controlParamsInit.createPersistenceManager();
			interfaceMgr.registerInterface( RCParameters.class.getName(), rcParameters );
		} catch (PersistenceException e) {
			// A read failure is logged and shown but not rethrown, so no interface is registered
			// and the boot start level is still returned.
			LOG.error("Error while initializing datasource",e);
			DialogFactory.showExceptionMessageDialog( ERROR_TITLE, ERROR_ON_READ, e );
		}
		return START_LEVEL_BOOT;
	}

	@Override
	public void shutdown() {
		isStarted = false;
	}

	@Override
	public void start() {
		isStarted = true;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		final DataSourceManager dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
		// Without a DataSourceManager the data source stays unregistered.
		if (dataSourceManager == null) {
			return false;
		}
		controlParamsInit.registerDataSource(dataSourceManager);
		return true;
	}
}
