/*
 * Forwards the shared maximum-value reset to the concrete common model given at construction. Any
 * DiagnosticsEthercatException from that model passes straight through to the caller.
 */
package de.melvelor.register.presenter.maintenance.common.impl;

import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;

public class CommonDiagnosticControllerImpl implements CommonDiagnosticController {

	private final CommonDiagnosticModelImpl commonModel;
	
	public CommonDiagnosticControllerImpl(CommonDiagnosticModelImpl commonModel) {
		this.commonModel = commonModel;
	}
	
	@Override
    public void resetMaximumValues() throws DiagnosticsEthercatException {
        commonModel.resetMaximumValues();
    }
}
