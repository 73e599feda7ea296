/*
 * Serves models and conditions per ID and caches each looked-up array in an ID-keyed map, so a
 * data source is asked again only while it keeps returning null. Lookups are routed by the ID's
 * data source ID to a DataSource added through registerDataSource. The single ID database/save is
 * handled here instead: its first lookup creates the SaveAction that Plugin.canShutdown later
 * reads, wired to the persistence managers registered up to then.
 */
package de.melvelor.uibuilder.datamodel.impl;

import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the {@link Database} and the {@link DataSourceManager}
 * 
 */
class DatabaseImpl implements Database, DataSourceManager {

	/**
	 * Keyed by ID, so lookups depend on IDImpl equals and hashCode; a cached null counts as
	 * absent.
	 */
	private final Map<ID, Model[]> idDataMap = new HashMap<ID, Model[]>();
	private final Map<String, DataSource> datasourceMap = new HashMap<String, DataSource>();
	private final Set<DataSourcePersistenceManager> persistenceManagerSet = new HashSet<DataSourcePersistenceManager>();
	private final ArrayList<DataSourcePersistenceManager> persManagers = new ArrayList<DataSourcePersistenceManager>();
	private SaveAction saveAction;
	private final Map<ID, Condition[]> idConditionMap = new HashMap<ID, Condition[]>();

	@Override
	public void registerDataSource(final DataSource datasource) {
		// A later source with the same data source ID replaces the earlier one.
		this.datasourceMap.put(datasource.getDatasourceID(), datasource);
	}

	@Override
	public Model[] getAllModels(final ID id) {
		Model[] result = this.idDataMap.get(id);
		if (result == null) {
			if (id.equals(new IDImpl("database", "save"))) { //$NON-NLS-1$ //$NON-NLS-2$
				// Created only on the first lookup, because later lookups hit the cache; managers
				// registered afterwards are not attached to it.
				this.saveAction = new SaveAction(id);
				/*
				 * the created save action gets all currently known
				 * persistence managers
				 */
				for (DataSourcePersistenceManager persistenceManager : this.persManagers) {
					this.saveAction.addPersistenceManager(persistenceManager);
				}
				result = new Model[1];
				result[0] = this.saveAction;
			} else {
				final DataSource datasource = this.datasourceMap.get(id.getDatasourceID());
				if (datasource == null) {
					// For an unknown data source, null is returned and nothing is cached, so a
					// source registered later is still consulted.
					return null;
				}
				result = datasource.get(id);
			}
			this.idDataMap.put(id, result);
		}
		return result;
	}

	@Override
	public void registerPersistenceManager(final DataSourcePersistenceManager persistenceManager) {
		this.persistenceManagerSet.add(persistenceManager);
		this.persManagers.add(persistenceManager);
	}

	/**
	 * Null until getAllModels has been called with database/save.
	 */
	SaveAction getSaveAction() {
		return this.saveAction;
	}

	@Override
	public Condition[] getAllConditions(final ID id) {
		Condition[] result = this.idConditionMap.get(id);
		if (result == null) {
			final DataSource datasource = this.datasourceMap.get(id.getDatasourceID());
			if (datasource == null) {
				return null;
			}
			result = datasource.getConditions(id);
			this.idConditionMap.put(id, result);
		}
		return result;
	}

}
