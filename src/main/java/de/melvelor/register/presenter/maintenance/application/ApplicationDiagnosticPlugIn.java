/*
 * Plugs the application diagnostic presenter into the plug-in framework. register publishes it,
 * connect looks up the diagnostics data and the diagnostics service, and start passes both on to
 * the presenter. The presenter is created with the plug-in and kept for its whole life. The
 * isStarted flag records whether start completed, and it gates shutdown.
 */
package de.melvelor.register.presenter.maintenance.application;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.application.impl.ApplicationDiagnosticPresenterImpl;

/**
 * Application diagnostic plugin. Register point for {@link ApplicationDiagnosticPresenter}
 * 
 */
public class ApplicationDiagnosticPlugIn implements IPlugIn {

	private ApplicationDiagnosticPresenterImpl diagnosticPresenter = new ApplicationDiagnosticPresenterImpl();

	private DiagnosticsData diagnosticsData;
	private Diagnostics diagnostics;
	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(ApplicationDiagnosticPresenter.class.getName(), this.diagnosticPresenter);
		return START_LEVEL_PRESENTER;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		diagnosticsData = (DiagnosticsData) interfaceMgr.queryInterface(DiagnosticsData.class.getName());
		diagnostics = (Diagnostics) interfaceMgr.queryInterface(Diagnostics.class.getName());

		// Both lookups must succeed, because start passes them on and the model dereferences them
		// at once.
		return (diagnosticsData != null) && (diagnostics != null);
	}

	@Override
	public boolean canShutdown() {
		return this.isStarted;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public void shutdown() {
		// The guard matters because otherwise the model would try to remove listeners through a
		// diagnostics reference it never received.
		if (this.isStarted) {
			diagnosticPresenter.shutdown();

			this.isStarted = false;
		}
	}

	@Override
	public void start() throws Exception {
		diagnosticPresenter.start(diagnosticsData, diagnostics);

		// Set only after the presenter's start returns, so an exception there leaves the plug-in
		// reported as not started.
		this.isStarted = true;
	}
}
