/*
 * Gives access to the common diagnostic controller held for the system diagnostics.
 */
package de.melvelor.register.presenter.maintenance.system.api;

import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;

public interface SystemDiagnosticController {

	CommonDiagnosticController getCommonController();

}
