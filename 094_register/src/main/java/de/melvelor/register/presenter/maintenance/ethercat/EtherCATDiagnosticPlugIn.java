/*
 * Plugs the EtherCAT diagnostic presenter into the plug-in framework. register publishes the
 * presenter under its api interface name, connect looks up the two diagnostics services, start
 * hands those services to the presenter, and shutdown stops the presenter again. The isStarted
 * flag is set by start and cleared by shutdown, and both canShutdown and isStarted report it.
 */
package de.melvelor.register.presenter.maintenance.ethercat;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.impl.EtherCATDiagnosticPresenterImpl;

public class EtherCATDiagnosticPlugIn implements IPlugIn {
	private EtherCATDiagnosticPresenterImpl diagnosticPresenter = new EtherCATDiagnosticPresenterImpl();
	private Diagnostics diagnostics;
	private DiagnosticsEthercat diagnosticsEthercat;
	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(
				EtherCATDiagnosticPresenter.class.getName(), diagnosticPresenter);
		return 80;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		diagnostics = (Diagnostics) interfaceMgr
				.queryInterface(Diagnostics.class.getName());
		diagnosticsEthercat = (DiagnosticsEthercat) interfaceMgr
				.queryInterface(DiagnosticsEthercat.class.getName());
		// Connect succeeds only if both lookups return non-null. start passes these fields on
		// unchecked, so it relies on a successful connect.
		return diagnostics != null && diagnosticsEthercat != null;
	}

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public void shutdown() {
		// The guard makes repeated shutdown calls, or a shutdown before start, do nothing.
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
