/*
 * Holds the diagnostics service that the EtherCAT model passes in through start, and forwards
 * maximum-value resets from the common controller to that service.
 */
package de.melvelor.register.presenter.maintenance.common.impl;

import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;

public class CommonDiagnosticModelImpl implements CommonDiagnosticModel {

	/**
	 * Not final, because it is supplied by start after construction.
	 */
	private DiagnosticsEthercat diagnosticsEthercat;
	
	
	
	/**
	 * Must run before resetMaximumValues. Until then the service is null and resetting throws
	 * NullPointerException.
	 */
	public void start(DiagnosticsEthercat diagnosticsEthercat) {
		this.diagnosticsEthercat = diagnosticsEthercat;
	}
	
	public void resetMaximumValues() throws DiagnosticsEthercatException {
		// Service exceptions propagate unchanged to the caller.
		diagnosticsEthercat.resetMaximumValues();
	}
}
