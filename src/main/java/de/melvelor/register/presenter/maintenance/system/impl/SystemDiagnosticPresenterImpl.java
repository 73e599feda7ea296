/*
 * Assembles the system diagnostic model and controller and drives their lifecycle. The plug-in
 * creates one instance, calls start with the Diagnostics and DiagnosticsEthercat services, and
 * calls shutdown only while started. Callers reach the model and controller through the getters.
 */
package de.melvelor.register.presenter.maintenance.system.impl;

import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticController;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticModel;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticPresenter;

public class SystemDiagnosticPresenterImpl implements SystemDiagnosticPresenter {

	private final SystemDiagnosticModelImpl model;
	private final SystemDiagnosticControllerImpl controller;

	// ------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------

	public SystemDiagnosticPresenterImpl() {

		this.model = new SystemDiagnosticModelImpl();
		// The model must exist first, because the controller's constructor reads the model's
		// common model.
		this.controller = new SystemDiagnosticControllerImpl(this.model);
	}

	// ------------------------------------------------------------
	// initialization
	// ------------------------------------------------------------

	public void start(Diagnostics diagnostics, DiagnosticsEthercat parDiagnosticsEthercat) {

		// The model starts first, so its relays and common model are running before the
		// controller's hook runs.
		this.model.start(diagnostics, parDiagnosticsEthercat);
		this.controller.start();
	}

	// ------------------------------------------------------------
	// shutdown
	// ------------------------------------------------------------

	public void shutdown() {

		// The model's shutdown dereferences the Diagnostics reference stored by start. The
		// plug-in's isStarted guard ensures start has run before this is called.
		this.model.shutdown();
		this.controller.shutdown();
	}

	// ------------------------------------------------------------
	// accessors
	// ------------------------------------------------------------

	@Override
	public SystemDiagnosticController getController() {

		return this.controller;
	}

	@Override
	public SystemDiagnosticModel getModel() {

		return this.model;
	}

}
