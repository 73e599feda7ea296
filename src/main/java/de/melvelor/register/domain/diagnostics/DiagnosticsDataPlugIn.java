/*
 * Wires the diagnostics data service into the plug-in lifecycle: register publishes the service
 * object under the DiagnosticsData interface name, connect looks up the persistence delegate,
 * start hands that delegate to the service, and shutdown stops it. The started flag is shared by
 * these steps, so connect must run before start.
 */
package de.melvelor.register.domain.diagnostics;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.impl.DiagnosticsDataImpl;
import de.melvelor.register.persistence.diagnosticsdata.api.DiagnosticsDataDelegate;

/**
 * PlugIn for the common part of the diagnostics function
 * 
 */
public class DiagnosticsDataPlugIn implements IPlugIn {
	private boolean isStarted = false;
	/**
	 * Created with the plug-in so the same instance can be registered before start gives it its
	 * delegate.
	 */
	private DiagnosticsDataImpl diagnosticsDataImpl = new DiagnosticsDataImpl();
	
	private DiagnosticsDataDelegate diagnosticDataDelegate;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(DiagnosticsData.class.getName(), diagnosticsDataImpl);
		return START_LEVEL_DOMAIN;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		diagnosticDataDelegate = (DiagnosticsDataDelegate)interfaceMgr.queryInterface(DiagnosticsDataDelegate.class.getName());
		// A failed lookup leaves the field null and reports false.
		return (diagnosticDataDelegate != null);
	}

	/**
	 * Start the diagnostics service.
	 */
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
		// Shutdown is only allowed after start has completed.
		return isStarted;
	}

	@Override
	public void shutdown() {
		// The guard turns a repeated shutdown into a no-op.
		if (isStarted) {
			diagnosticsDataImpl.shutdown();
			isStarted = false;
		}
	}
}
