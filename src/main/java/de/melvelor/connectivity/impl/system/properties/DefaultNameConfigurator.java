/*
 * Passes a new name straight to the system node given at construction. There is no check here, so
 * empty or null names reach the node unchanged.
 */
package de.melvelor.connectivity.impl.system.properties;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.properties.NameConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

/**
 * Renames the entity's node.
 */
public class DefaultNameConfigurator implements NameConfigurator {

	private final SystemNode node;

	public DefaultNameConfigurator(SystemNode node) {
		this.node = node;
	}

	@Override
	public void setName(String name) throws ConnectivityException, InterruptedException {
		node.setName(name);
	}
}
