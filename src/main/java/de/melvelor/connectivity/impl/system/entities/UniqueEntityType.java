/*
 * Contract implemented once per kind of unique entity. A caller locates the node through the path,
 * builds an entity of the given class from that node, and later passes the same entity back for
 * invalidation.
 */
package de.melvelor.connectivity.impl.system.entities;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configuration.UniqueEntity;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

/**
 * A kind of unique entity of the system configuration: where its node is in the system manager,
 * how the entity is built from that node, and which configurators it has.
 */
public interface UniqueEntityType<T extends UniqueEntity> {

	ConfiguratorFactory getConfiguratorFactory();

	String getPathInSystemManager();

	Class<T> getEntityClass();

	T createEntityFromSystemNode(SystemNode systemNode) throws InterruptedException, ConnectivityException;

	/**
	 * Takes an entity built by createEntityFromSystemNode of the same type. It may block and can
	 * fail with a ConnectivityException.
	 */
	void invalidateEntity(T entity) throws InterruptedException, ConnectivityException;
}
