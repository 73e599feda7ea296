/*
 * Pairs a system diagnostic model with its controller for callers.
 */
package de.melvelor.register.presenter.maintenance.system.api;

public interface SystemDiagnosticPresenter {

	SystemDiagnosticModel getModel();

	SystemDiagnosticController getController();

}
