/*
 * Builds and registers the settings data source. The machine and traversebar delegates are each
 * wrapped in their own parameter database and persistence manager, and both managers are
 * registered. The data source then receives each manager paired with its database, so each model
 * is handed to the manager of the database it came from.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

public class SettingsInit {
    public static void init(DataSourceManager dsm,
                            IParameterDataDelegate machineDataDelegate,
                            IParameterDataDelegate traversebarDataDelegate,
                            ProductInstance productInstance) throws PersistenceException {
        // If a step throws PersistenceException it reaches the caller, and registrations already
        // made are not undone here.
        ParameterDatabase machineParameterDatabase = new ParameterDatabaseImpl(machineDataDelegate);
        DataSourcePersistenceManagerImpl machinePersistenceManager =
            new DataSourcePersistenceManagerImpl(machineParameterDatabase);
        dsm.registerPersistenceManager(machinePersistenceManager);

        ParameterDatabase traversebarParameterDatabase = new ParameterDatabaseImpl(traversebarDataDelegate);
        DataSourcePersistenceManagerImpl traversebarPersistenceManager =
            new DataSourcePersistenceManagerImpl(traversebarParameterDatabase);
        dsm.registerPersistenceManager(traversebarPersistenceManager);

        DataSource datasource = new DataSourceImpl(machinePersistenceManager,
            machineParameterDatabase, traversebarPersistenceManager, traversebarParameterDatabase,
            productInstance);
        dsm.registerDataSource(datasource);
    }
}
