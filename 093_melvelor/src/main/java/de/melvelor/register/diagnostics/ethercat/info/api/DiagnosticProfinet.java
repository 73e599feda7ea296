package de.melvelor.register.diagnostics.ethercat.info.api;

import de.melvelor.connectivity.api.profinet.ProfinetStatus;

/**
 * Statusinformationen des Profinet Protokolles
 */
public interface DiagnosticProfinet {

	/**
	 * @return Profinet Status ID
	 */
	int getPnStateId();

	/**
	 * @return Profinet Status
	 */
	ProfinetStatus getPnState();

	/**
	 * @return Profinet Status Fehlerhaft
	 */
	boolean isPnError();

}
