package de.melvelor.connectivity.impl.system.configurator;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Creates the configurators of the entities of one entity type.
 */
public interface ConfiguratorFactory {

	<T extends Configurator> boolean exists(Class<T> configuratorType, Entity entity);

	/**
	 * @return the configurator, or null if there is none of that type for the entity
	 */
	<T extends Configurator> T create(Class<T> configuratorType, Entity entity);
}
