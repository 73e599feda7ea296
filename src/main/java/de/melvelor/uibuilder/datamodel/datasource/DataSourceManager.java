package de.melvelor.uibuilder.datamodel.datasource;

/**
 * The data source manager connects a {@link DataSource} and a
 * {@link DataSourcePersistenceManager} when they are registered via services.
 * Users of this api usually do not invoke methods on this interface; its the
 * framework that calls {@link #registerDataSource(DataSource)} and
 * {@link #registerPersistenceManager(DataSourcePersistenceManager)}.
 * 
 * 
 */
public interface DataSourceManager {

	/**
	 * Registers the given dataSource to be the main source of models whose
	 * implementation does not have any external sources, but need to persist
	 * themselves.
	 * 
	 * @param dataSource
	 *            the data source to register
	 */
	void registerDataSource(DataSource dataSource);

	/**
	 * Registers a {@link DataSourcePersistenceManager} to manage persistence of
	 * models retrieved via a <code>dataSourceID</code>. This <code>
	 * dataSourceID</code> should (and unless you have a severe reason must) be
	 * the same as specified by {@link DataSource#getDatasourceID()}. If not so, I
	 * guess you need not to do such strange things.
	 * 
	 * @param persistenceManager
	 *            a persistence strategy provider
	 */
	void registerPersistenceManager(DataSourcePersistenceManager persistenceManager);
}
