/*
 * Entity configurators are found by asking each entity type's factory in turn; the first factory
 * that claims the request builds the configurator. Global configurators are fixed at construction
 * and matched by their runtime type.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.api.system.configurator.ConfiguratorProvider;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;

import java.util.Collection;
import java.util.Set;

/**
 * Asks the configurator factories of all entity types for an entity's configurators, and holds
 * the global configurators of the open configuration.
 */
class ConfiguratorProviderImpl implements ConfiguratorProvider {

	private final Set<UniqueEntityType<?>> uniqueEntityTypes;
	private final Collection<Configurator> globalConfigurators;

	ConfiguratorProviderImpl(Set<UniqueEntityType<?>> uniqueEntityTypes, Collection<Configurator> globalConfigurators) {
		this.uniqueEntityTypes = uniqueEntityTypes;
		this.globalConfigurators = globalConfigurators;
	}

	@Override
	public <T extends Configurator> boolean existsConfiguratorForEntity(Class<T> configuratorClass, Entity entity) {
		// Returns true as soon as any factory claims the request. With no entity types the answer
		// is false.
		for (UniqueEntityType<?> type : uniqueEntityTypes) {
			if (type.getConfiguratorFactory().exists(configuratorClass, entity)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public <T extends Configurator> T getConfiguratorForEntity(Class<T> configuratorClass, Entity entity) {
		// The set's iteration order decides which factory wins if several claim the same request.
		// exists is asked before create, so create runs only on a factory that has just claimed
		// it; null if none does.
		for (UniqueEntityType<?> type : uniqueEntityTypes) {
			if (type.getConfiguratorFactory().exists(configuratorClass, entity)) {
				return type.getConfiguratorFactory().create(configuratorClass, entity);
			}
		}
		return null;
	}

	@Override
	public <T extends Configurator> T getGlobalConfigurator(Class<T> configuratorClass) {
		// The first instance of the class wins, so asking for a supertype such as Configurator
		// returns whichever comes first in the collection; null if none matches.
		for (Configurator configurator : globalConfigurators) {
			if (configuratorClass.isInstance(configurator)) {
				return configuratorClass.cast(configurator);
			}
		}
		return null;
	}
}
