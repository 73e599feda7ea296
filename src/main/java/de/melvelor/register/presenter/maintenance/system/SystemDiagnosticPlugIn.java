/*
 * Connects the system diagnostic presenter to the plug-in framework. The presenter is built along
 * with the plug-in object, so register can publish it under the SystemDiagnosticPresenter
 * interface name before any service is known. connect then looks up the Diagnostics and
 * DiagnosticsEthercat services. start hands both services to the presenter and sets isStarted, and
 * shutdown stops the presenter and clears the flag.
 */
package de.melvelor.register.presenter.maintenance.system;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.system.impl.SystemDiagnosticPresenterImpl;

public class SystemDiagnosticPlugIn implements IPlugIn {

	// ---------------------------------------------------------------------
	// attributes
	// ---------------------------------------------------------------------

	private SystemDiagnosticPresenterImpl diagnosticPresenter = new SystemDiagnosticPresenterImpl();

	// plug-in
	private Diagnostics diagnostics;
	private DiagnosticsEthercat diagnosticsEthercat;
	private boolean isStarted;

	// ---------------------------------------------------------------------
	// IPlugIn
	// ---------------------------------------------------------------------

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {

		interfaceMgr.registerInterface(SystemDiagnosticPresenter.class.getName(), diagnosticPresenter);
		return START_LEVEL_PRESENTER;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {

		diagnostics = (Diagnostics) interfaceMgr.queryInterface(Diagnostics.class.getName());
		diagnosticsEthercat = (DiagnosticsEthercat) interfaceMgr.queryInterface(DiagnosticsEthercat.class.getName());
		
		// start needs both services, so connect reports false if either lookup returned null.
		return diagnostics != null && diagnosticsEthercat != null;
	}

	@Override
	public boolean canShutdown() {

		// Returns the started flag, so shutdown counts as possible only after start has completed.
		return isStarted;
	}

	@Override
	public boolean isStarted() {

		return this.isStarted;
	}

	@Override
	public void shutdown() {

		// The flag guard makes a second shutdown, or a shutdown before start, do nothing.
		if (isStarted) {
			diagnosticPresenter.shutdown();
			isStarted = false;
		}
	}

	@Override
	public void start() throws Exception {

		diagnosticPresenter.start(diagnostics, diagnosticsEthercat);
		isStarted = true;
	}
}
