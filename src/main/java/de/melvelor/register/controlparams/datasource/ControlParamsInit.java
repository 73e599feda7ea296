/*
 * Wires the register control parameters into the data source manager in two steps, which must run
 * in order.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.register.controlparams.database.RCParameters;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

public class ControlParamsInit {

    private static final String DEFAULT_REGISTER_CONTROL_PARAMETERS_FILE = "data/register_control_parameters.xml";

    private RcParametersPersistenceManager persistenceManager;

    /**
     * Creates the manager for a fixed relative file path and keeps it in a field for
     * registerDataSource.
     */
    public RCParameters createPersistenceManager() throws PersistenceException {
        persistenceManager = new RcParametersPersistenceManager(DEFAULT_REGISTER_CONTROL_PARAMETERS_FILE);
        return persistenceManager.getRCParameters();
    }

    /**
     * Requires createPersistenceManager to have run first. Otherwise persistenceManager is null
     * and this call throws NullPointerException.
     */
    public void registerDataSource(DataSourceManager dataSourceManager) {
        dataSourceManager.registerDataSource(new DataSourceImpl(persistenceManager, persistenceManager.getRCParameters()));
        dataSourceManager.registerPersistenceManager(persistenceManager);
    }
}
