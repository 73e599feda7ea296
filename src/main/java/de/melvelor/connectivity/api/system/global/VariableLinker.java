/*
 * Configurator that links variables in bulk: all link definitions go in one call, which may block,
 * be interrupted or fail with a ConnectivityException.
 */
package de.melvelor.connectivity.api.system.global;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;

import java.util.Collection;

/**
 * Links variables of the system configuration (e.g. a PLC variable to a box's process data).
 */
public interface VariableLinker extends Configurator {

	void linkVariables(Collection<VariableLinkDefinition> definitions) throws ConnectivityException, InterruptedException;
}
