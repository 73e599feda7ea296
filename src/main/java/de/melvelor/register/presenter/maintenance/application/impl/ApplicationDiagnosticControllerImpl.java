/*
 * Empty controller; its start and shutdown hooks do nothing, but the presenter calls them as part
 * of its lifecycle.
 */
package de.melvelor.register.presenter.maintenance.application.impl;

import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticController;

/**
 * diagnostic controller. Stub
 * 
 */
public class ApplicationDiagnosticControllerImpl implements ApplicationDiagnosticController {

	void start() {

	}

	void shutdown() {

	}

}
