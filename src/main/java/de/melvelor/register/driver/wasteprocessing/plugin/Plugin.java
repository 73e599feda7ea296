/*
 * Plugs one WasteProcessingImpl into the plugin lifecycle: register publishes it under the
 * WasteProcessing name, connect looks up the PLC connection-state listenable, start subscribes the
 * implementation and shutdown unsubscribes it. connect must find the listenable before start runs.
 */
package de.melvelor.register.driver.wasteprocessing.plugin;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.impl.WasteProcessingImpl;

public class Plugin implements IPlugIn {
	private final WasteProcessingImpl wasteProcessingImpl = new WasteProcessingImpl();

	private Listenable<PlcConnectionState> connectionStateListenable;
	private boolean isStarted;

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only while started, the state in which the listener is attached.
		return isStarted();
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// The lookup is keyed by the state class name, and a null result makes connect report
		// failure.
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
				.queryInterface(PlcConnectionState.class.getName());

		return connectionStateListenable != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(WasteProcessing.class.getName(), wasteProcessingImpl);

		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// Makes a repeated shutdown a no-op, so the listener is removed at most once per start.
		if (isStarted()) {
			connectionStateListenable.removeListener(wasteProcessingImpl);
			isStarted = false;
		}
	}

	@Override
	public void start() {
		connectionStateListenable.addListener(wasteProcessingImpl);
		isStarted = true;
	}
}
