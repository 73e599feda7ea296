/*
 * Answers typed lookups of unique entities from a map keyed by their interface class; the map is
 * kept as given, not copied.
 */
package de.melvelor.connectivity.impl.system.configuration;

import de.melvelor.connectivity.api.system.configuration.SystemConfiguration;
import de.melvelor.connectivity.api.system.configuration.UniqueEntity;

import java.util.Map;

/**
 * Snapshot of the system configuration: the unique entities by their interface.
 */
class SystemConfigurationImpl implements SystemConfiguration {

	private final Map<Class<? extends UniqueEntity>, UniqueEntity> uniqueEntities;

	SystemConfigurationImpl(Map<Class<? extends UniqueEntity>, UniqueEntity> uniqueEntities) {
		this.uniqueEntities = uniqueEntities;
	}

	@Override
	public <T extends UniqueEntity> T getUniqueEntity(Class<T> entityClass) {
		// Exact-class lookup; a missing key gives null, which the cast passes through.
		return entityClass.cast(uniqueEntities.get(entityClass));
	}
}
