/*
 * Gives views access to the diagnostic model and controller as one unit.
 */
package de.melvelor.register.presenter.maintenance.application.api;

/**
 * Application diagnostic presenter
 * 
 */
public interface ApplicationDiagnosticPresenter {

	public ApplicationDiagnosticModel getModel();

	public ApplicationDiagnosticController getController();
}
