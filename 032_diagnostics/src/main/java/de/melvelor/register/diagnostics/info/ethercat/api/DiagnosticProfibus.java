package de.melvelor.register.diagnostics.info.ethercat.api;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;

/**
 * The raw short id is exposed next to the mapped enum.
 */
public interface DiagnosticProfibus {
	/**
	 * Get the Profibus state
	 **/
	ProfibusStatus getDpState();

	/**
	 * Get the Profibus state as short
	 **/
	short getDpStateId();

	/**
	 * Whether the Profibus reports an error
	 * 
	 */
	boolean isDpError();

}
