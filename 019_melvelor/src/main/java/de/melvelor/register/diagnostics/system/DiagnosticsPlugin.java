/*
 * Plugs the diagnostics service into the plugin framework. register publishes it under the
 * Diagnostics interface name, connect subscribes it to the PLC connection state, and shutdown
 * unsubscribes it. start does nothing, and canShutdown and isStarted always return true.
 */
package de.melvelor.register.diagnostics.system;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.macio.commons.exceptions.AbstractMacioException;

public class DiagnosticsPlugin implements IPlugIn {
	private final DiagnosticsImpl diagnostics = new DiagnosticsImpl();
	private Listenable<PlcConnectionState> connectionStateListenable;

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());
		if (connectionStateListenable != null) {
			connectionStateListenable.addListener(diagnostics);
			return true;
		}
		// When no connection-state interface is registered, connect returns false and the
		// diagnostics never receive PLC updates.
		return false;
	}

	@Override
	public boolean isStarted() {
		return true;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Diagnostics.class.getName(), diagnostics);
		return 50;
	}

	@Override
	public void shutdown() {
		// Guards against a shutdown after connect found no interface, or before connect ran at
		// all.
		if(connectionStateListenable != null)
			connectionStateListenable.removeListener(diagnostics);
	}

	@Override
	public void start() throws AbstractMacioException {
	}

}
