package de.melvelor.register.diagnostics.ethercat.info.api;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;

/**
 * Statusinformationen des Profibus Protokolles
 */
public interface DiagnosticProfibus {

	/**
	 * @return Profibus Status ID
	 */
	short getDpStateId();

	/**
	 * @return Profibus Status
	 */
	ProfibusStatus getDpState();

	/**
	 * @return Profibus Status Fehlerhaft
	 */
	boolean isDpError();

}
