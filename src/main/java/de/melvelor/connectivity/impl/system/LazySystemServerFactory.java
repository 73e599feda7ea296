/*
 * Caches one TCSystemServer shared by its callers, such as the state check thread and the system
 * control. Both methods synchronize on the factory, so a drop and a re-creation never interleave.
 */
package de.melvelor.connectivity.impl.system;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.twincat.system.comwrapper.ComObjectFactory;
import de.melvelor.connectivity.twincat.system.comwrapper.TCSystemServer;

/**
 * Creates the TwinCAT system server COM object when it is first needed, and again after it was
 * dropped because a call to it failed.
 */
public class LazySystemServerFactory {

	private final ComObjectFactory comObjectFactory;
	private TCSystemServer systemServer;

	public LazySystemServerFactory(ComObjectFactory comObjectFactory) {
		this.comObjectFactory = comObjectFactory;
	}

	public synchronized TCSystemServer getSystemServer() throws InterruptedException, ConnectivityException {
		if (systemServer == null) {
			// If construction throws, the field stays null and the next call tries again.
			systemServer = new TCSystemServer(comObjectFactory);
		}
		return systemServer;
	}

	/**
	 * Drops the server so that the next getSystemServer creates a new one.
	 */
	public synchronized void invalidate() {
		systemServer = null;
	}
}
