package de.melvelor.register.presenter.maintenance.application.api;

/**
 * Diagnostic controller. Stub
 * 
 */
public interface ApplicationDiagnosticController {

	// nothing to do
}
