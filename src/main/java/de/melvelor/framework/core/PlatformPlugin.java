/*
 * Plug-in that publishes the framework's core services and loads the application configuration.
 * register hands a notification manager, two application models and the I18N singleton to the
 * interface manager at boot start level. start reads one configuration file into both models and
 * then gives I18N the supported locales of the first model. The started flag gates canShutdown,
 * and shutdown clears it and disposes the notification manager.
 */
package de.melvelor.framework.core;

import de.melvelor.framework.core.applicationconfiguration.ApplicationModelImpl;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.commons.i18n.I18N;

public class PlatformPlugin implements IPlugIn
{
	private static final String PROPERTY_CONFIG_FILE = "melvelor.framework.configfile";
	/** The application configuration read when the system property is not set, relative to the working directory. */
	private static final String DEFAULT_CONFIG_FILE = "config/application.xml";
	
	private final ApplicationModel applicationModel = new ApplicationModel();
	private final ApplicationModelImpl applicationConfigurationModel = new ApplicationModelImpl();
	private final NotificationManager notificationManager = new NotificationManager();
	
	private final I18N i18n = I18N.getInstance();
	
	private boolean isStarted = false;
	
	public boolean canShutdown()
	{
		return isStarted();
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr)
	{
		return true;
	}

	public boolean isStarted()
	{
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr)
	{
		interfaceMgr.registerInterface(INotificationManager.NAME, notificationManager);
		// The same applicationModel instance is registered under a plain name and under its class
		// name, so both lookups return one object.
		interfaceMgr.registerInterface("IApplicationModel", applicationModel);
		interfaceMgr.registerInterface(ApplicationModel.class.getName(), applicationModel);
		interfaceMgr.registerInterface(de.melvelor.framework.core.applicationconfiguration.ApplicationModel.class.getName(), applicationConfigurationModel);
		
		interfaceMgr.registerInterface("II18N", i18n);
		
		return START_LEVEL_BOOT;
	}

	public void shutdown()
	{
		isStarted = false;
		notificationManager.dispose();
	}

	public void start() throws Exception
	{
		// Both parsers read the same file. This must run before the locale step because the
		// locales are read from applicationModel. An exception from either parse leaves isStarted
		// false.
		parseApplicationConfiguration();
		new de.melvelor.framework.core.applicationconfiguration.ApplicationConfigurationParser().parse(System.getProperty(PROPERTY_CONFIG_FILE, DEFAULT_CONFIG_FILE), applicationConfigurationModel);
		
		i18n.setSupportedLocales(applicationModel.getSupportedLocales());
		
		isStarted = true;
	}

	private IApplicationModel parseApplicationConfiguration() throws MelvelorFrameworkException
	{
		return new ApplicationConfigurationParser().parse(System.getProperty(PROPERTY_CONFIG_FILE, DEFAULT_CONFIG_FILE), applicationModel);
	}
}
