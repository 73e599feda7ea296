/*
 * Configurator that gives its entity a new name; the call may block, be interrupted or fail.
 */
package de.melvelor.connectivity.api.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

/**
 * Renames an entity.
 */
public interface NameConfigurator extends Configurator {

	void setName(String name) throws ConnectivityException, InterruptedException;
}
