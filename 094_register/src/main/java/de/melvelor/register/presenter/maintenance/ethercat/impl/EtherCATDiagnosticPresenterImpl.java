/*
 * Owns one model and one controller built on that model, and drives their lifecycle together.
 * start starts the model with the diagnostics services before starting the controller, and
 * shutdown stops the model before the controller. Both objects are handed out through their api
 * interfaces.
 */
package de.melvelor.register.presenter.maintenance.ethercat.impl;

import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticController;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;

public class EtherCATDiagnosticPresenterImpl implements EtherCATDiagnosticPresenter {

	private final EtherCATDiagnosticModelImpl model = new EtherCATDiagnosticModelImpl();
	/**
	 * The controller receives this same model instance at construction, before the model has been
	 * started.
	 */
	private final EtherCATDiagnosticControllerImpl controller = new EtherCATDiagnosticControllerImpl(model);
	
	public void start(Diagnostics diagnostics, DiagnosticsEthercat diagnosticsEthercat) {
		model.start(diagnostics, diagnosticsEthercat);
		controller.start();		
	}

	public void shutdown() {
		model.shutdown();
		controller.shutdown();
	}

	@Override
	public EtherCATDiagnosticModel getModel() {
		return model;
	}

	@Override
	public EtherCATDiagnosticController getController() {
		return controller;
	}


}
