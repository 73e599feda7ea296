package de.melvelor.connectivity.api.system.configurator;

import de.melvelor.connectivity.api.system.configuration.Entity;

/**
 * Hands out the configurators for the entities of the open configuration and the global
 * configurators.
 */
public interface ConfiguratorProvider {

	<T extends Configurator> boolean existsConfiguratorForEntity(Class<T> configuratorClass, Entity entity);

	/**
	 * @return the configurator, or null if there is none for the entity
	 */
	<T extends Configurator> T getConfiguratorForEntity(Class<T> configuratorClass, Entity entity);

	/**
	 * @return the global configurator of the given class, or null if there is none
	 */
	<T extends Configurator> T getGlobalConfigurator(Class<T> configuratorClass);
}
