package de.melvelor.connectivity.api.system.configurator;

/**
 * Changes one aspect of an entity of the open system configuration.
 */
public interface Configurator {
}
