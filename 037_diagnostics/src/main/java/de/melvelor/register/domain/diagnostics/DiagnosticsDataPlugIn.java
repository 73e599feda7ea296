/*
 * Plugs the diagnostics domain object into the plug-in framework. register publishes the single
 * DiagnosticsDataImpl under the DiagnosticsData interface name, connect looks up the persistence
 * delegate, and start hands that delegate to the implementation. start passes whatever connect
 * stored, so connect must run first.
 */
package de.melvelor.register.domain.diagnostics;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.impl.DiagnosticsDataImpl;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;

public class DiagnosticsDataPlugIn implements IPlugIn {
	private boolean isStarted = false;

	private DiagnosticsDataImpl diagnosticsDataImpl = new DiagnosticsDataImpl();

	private DiagnosticsDataDelegate diagnosticDataDelegate;

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(DiagnosticsData.class.getName(),
				diagnosticsDataImpl);
		return 50;
	}

	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		diagnosticDataDelegate = (DiagnosticsDataDelegate) interfaceMgr
				.queryInterface(DiagnosticsDataDelegate.class.getName());
		// Reports false when no delegate was found under that name.
		return (diagnosticDataDelegate != null);
	}

	@Override
	public void start() throws Exception {
		diagnosticsDataImpl.start(diagnosticDataDelegate);
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only once started, and shutdown does nothing otherwise.
		return isStarted;
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			diagnosticsDataImpl.shutdown();
			isStarted = false;
		}
	}
}
