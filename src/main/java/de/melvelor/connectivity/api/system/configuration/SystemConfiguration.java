package de.melvelor.connectivity.api.system.configuration;

/**
 * Snapshot of the system configuration: one unique entity per entity interface.
 */
public interface SystemConfiguration {

	/**
	 * @return the entity of the given interface, or null if the configuration has none
	 */
	<T extends UniqueEntity> T getUniqueEntity(Class<T> entityClass);
}
