/*
 * Read-only view of an entity's name, separate from any configurator.
 */
package de.melvelor.connectivity.api.system.properties;

/**
 * An entity with a name.
 */
public interface Named {

	String getName();
}
