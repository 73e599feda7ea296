/*
 * Registers a single PrintedWebStateImpl as the PrintedWebState service and feeds it PLC
 * connection-state changes. connect() must run before start() and shutdown(), since both use the
 * listenable it looks up; start() subscribes the implementation and shutdown() unsubscribes it.
 */
package de.melvelor.register.driver.printedwebstate.plugin;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.printedwebstate.impl.PrintedWebStateImpl;

public class Plugin implements IPlugIn {

	/**
	 * The same instance is registered as the service and subscribed as the listener, so state
	 * updates reach the object callers use.
	 */
	private final PrintedWebStateImpl printedWebStateImpl = new PrintedWebStateImpl();
	private Listenable<PlcConnectionState> connectionStateListenable;
	private boolean isStarted;
	
	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		connectionStateListenable = (Listenable<PlcConnectionState>)interfaceMgr.queryInterface(PlcConnectionState.class.getName());
		// Returns false when no connection-state service is registered, leaving the listenable
		// null.
		return connectionStateListenable != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(PrintedWebState.class.getName(), printedWebStateImpl);
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// Calling shutdown() when not started does nothing, so it never removes a listener twice.
		if (isStarted()) {
			connectionStateListenable.removeListener(printedWebStateImpl);
			isStarted = false;
		}
	}

	@Override
	public void start() {
		connectionStateListenable.addListener(printedWebStateImpl);
		isStarted = true;
	}

}
