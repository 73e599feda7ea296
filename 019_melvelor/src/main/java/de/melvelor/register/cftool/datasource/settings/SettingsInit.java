/*
 * Builds one parameter database over the given delegate and hands that same instance to the
 * persistence manager and to the settings data source. The persistence manager stores the database
 * on save, and the data source reads parameters from it. Both are then registered with the data
 * source manager.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

public class SettingsInit {

	public static void init(DataSourceManager dsm, IParameterDataDelegate parameterDataDelegate) throws PersistenceException {
		ParameterDatabase parameterDatabase = new ParameterDatabaseImpl(parameterDataDelegate);
		DataSourcePersistenceManagerImpl persistenceManager = new DataSourcePersistenceManagerImpl(parameterDatabase);
		DataSource datasource = new DataSourceImpl(persistenceManager, parameterDatabase);

		dsm.registerDataSource(datasource);
		dsm.registerPersistenceManager(persistenceManager);
	}
}
