package de.melvelor.connectivity.api.system.configuration;

/**
 * An entity that a system configuration holds exactly once, looked up by its interface.
 */
public interface UniqueEntity extends Entity {
}
