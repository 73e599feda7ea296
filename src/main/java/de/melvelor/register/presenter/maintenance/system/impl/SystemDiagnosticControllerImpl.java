/*
 * Controller side of the system diagnostics, which adds no logic of its own and delegates to a
 * common diagnostic controller built over the model's common model. The presenter calls its start
 * and shutdown hooks, and both are empty.
 */
package de.melvelor.register.presenter.maintenance.system.impl;

import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;
import de.melvelor.register.presenter.maintenance.common.impl.CommonDiagnosticControllerImpl;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticController;

public class SystemDiagnosticControllerImpl implements SystemDiagnosticController {

	private final CommonDiagnosticController commonController;

	// ------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------

	SystemDiagnosticControllerImpl(SystemDiagnosticModelImpl model) {

		// The model must already be constructed, since its constructor creates the common model.
		// The controller therefore wraps the same instance that
		// SystemDiagnosticModelImpl.getCommonModel returns.
		this.commonController = new CommonDiagnosticControllerImpl(model.getCommonModelImpl());
	}

	// ------------------------------------------------------------
	// initialization
	// ------------------------------------------------------------

	void start() {

	}

	// ------------------------------------------------------------
	// shutdown
	// ------------------------------------------------------------

	void shutdown() {

	}

	// ------------------------------------------------------------
	// accessors
	// ------------------------------------------------------------

	@Override
	public CommonDiagnosticController getCommonController() {

		return this.commonController;
	}

}
