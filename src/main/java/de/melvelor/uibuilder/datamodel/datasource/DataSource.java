package de.melvelor.uibuilder.datamodel.datasource;

import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;

/**
 * Each class that provides {@link Model}s must implement this interface and then be registered to
 * the {@link DataSourceManager} as a service provider. The {@link DataSourceManager} then
 * retrieves all contained models at startup of the whole application suite.
 * 
 * 
 */
public interface DataSource {

	/**
	 * returns the key that this data source is identified with. Each key returned by different data
	 * sources must be unique throught the whole application suite.
	 * 
	 * @return the key (class name) that the models of this data source can be identified with.
	 */
	String getDatasourceID();

	/**
	 * returns all Models that are provided with the given datasource id. The ID must be the same as
	 * {@link DataSource#getDatasourceID()}, otherwise this data source does not take action. This
	 * method should be invoked by any class providing Models, not by any class requesting access to
	 * models! Any implementor of this interface should provide a {@link DataSourceManager} to make
	 * calls to both getter-methods concurrently transparent.
	 * 
	 * @param dataSourceID
	 *            the id of the data source
	 * @return the provided models
	 */
	Model[] get(ID dataSourceID);

	/**
	 * returns an array of {@link Condition}s to be used by a {@link ConditionHolder}.
	 * 
	 * @param dataSourceID
	 *            the id of the data source
	 * @return the provided conditions
	 */
	Condition[] getConditions(ID dataSourceID);
}
