/*
 * Owns one diagnostic model and one controller and drives their lifecycle together. The getters
 * return the same instances before and after start, so views may keep them. Data reaches the
 * model's properties only after start.
 */
package de.melvelor.register.presenter.maintenance.application.impl;

import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticController;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticModel;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;

/**
 * diagnostic presenter
 * 
 */
public class ApplicationDiagnosticPresenterImpl implements ApplicationDiagnosticPresenter {

	private final ApplicationDiagnosticModelImpl model = new ApplicationDiagnosticModelImpl();
	private final ApplicationDiagnosticControllerImpl controller = new ApplicationDiagnosticControllerImpl();

	public void start(DiagnosticsData diagnosticsData, Diagnostics diagnostics) {
		// The model starts first and alone takes the collaborators; the controller's hook takes
		// none.
		model.start(diagnosticsData, diagnostics);

		controller.start();
	}

	public void shutdown() {
		// The model's listeners are removed first; the controller's hook is empty.
		model.shutdown();
		controller.shutdown();
	}

	@Override
	public ApplicationDiagnosticModel getModel() {
		return model;
	}

	@Override
	public ApplicationDiagnosticController getController() {
		return controller;
	}

}
