/*
 * Contract for building a configurator of type T from a whole system manager.
 */
package de.melvelor.connectivity.impl.system.configurator;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.configurator.Configurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemManager;

/**
 * Creates a configurator that works on the whole configuration of a system manager rather than
 * on one entity.
 */
public interface GlobalConfiguratorFactory<T extends Configurator> {

	/**
	 * Creation may block. It can be interrupted, and failures in the system manager come back as
	 * ConnectivityException.
	 */
	T create(SystemManager systemManager) throws InterruptedException, ConnectivityException;
}
