package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

/**
 * Persists edits by writing the shared parameter database back through its delegate.
 */
class DataSourcePersistenceManagerImpl extends DataSourcePersistenceManager {
	
	private final ParameterDatabase	parameterDatabase;

	/**
	 * Create a new DataSourcePersistenceManagerImpl. Initially, this persistence manager does not contain
	 * modifications over the persisted version, so it is not dirty when created.
	 */
	DataSourcePersistenceManagerImpl(ParameterDatabase parameterDatabase) {
		this.parameterDatabase = parameterDatabase;
		setDirty(false);
	}
	
	public void save() throws PersistenceException {
		parameterDatabase.store();
		// Reached only if store succeeds, so a failed store leaves the dirty state unchanged.
		setDirty(false);
	}
}
