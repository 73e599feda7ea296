package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

/**
 * Wires up the HMI client data source. Supported locales come from the application file, and the
 * editable settings come from the HMI client settings file.
 */
public class HMIClientInit {

	/* System property name by which to retrieve the filename from which the application settings are loaded. */
	private static final String FILE_APPLICATION_PROPERTY  = "melvelor.file.application";
	/* The default filename from which to load the application settings, the file containing the application settings including
	  * the default locales as well as the "supported" languages. */
	private static final String DEFAULT_APPLICATION_FILE = "config/application.xml";
	/* System property name by which to retrieve the filename from which the settings are loaded. */
	private static final String FILE_HMI_CLIENT_PROPERTY  = "melvelor.file.hmi_client_settings";
	/* The default filename from which to load the settings: the program's application settings, whose language and
	  * units the register program reads at its start (its other elements are kept). */
	private static final String DEFAULT_HMI_CLIENT_FILE = "data/application.xml";

	/** Initialize and register the HMI client data source with the given data source manager.
	  * @param dsm The data source manager with which to register the HMI client data source.
	  * @throws PersistenceException Thrown in case one of the necessary configuration files could not
	  * 		be loaded. */
	public static void init(DataSourceManager dsm) throws PersistenceException {
		// A system property overrides the default path. If it is unset, config/application.xml is
		// used, relative to the working directory.
		String applicationFilename = System.getProperty(FILE_APPLICATION_PROPERTY);
		if (applicationFilename == null) {
			applicationFilename = DEFAULT_APPLICATION_FILE;
		}
		// The application file is loaded first. If it fails, the settings file is never read and
		// nothing is registered.
		ApplicationConfigLoader loader = new ApplicationConfigLoader(applicationFilename);
		ApplicationConfigWrapper applicationConfigWrapper = loader.createApplicationConfigWrapper();
		
		String hmiClientSettingsFilename = System.getProperty(FILE_HMI_CLIENT_PROPERTY);
		if (hmiClientSettingsFilename == null) {
			hmiClientSettingsFilename = DEFAULT_HMI_CLIENT_FILE;
		}
		// This one manager is both handed to the data source and registered. The models it listens
		// to and the save that clears its dirty flag therefore share one object.
		DataSourcePersistenceManagerImpl persistenceMgr = new DataSourcePersistenceManagerImpl(hmiClientSettingsFilename);
		dsm.registerDataSource(
				new DataSourceImpl(persistenceMgr, persistenceMgr.getApplicationSettings(),
						applicationConfigWrapper.getSupportedLocales()));
		dsm.registerPersistenceManager(persistenceMgr);
	}
}
