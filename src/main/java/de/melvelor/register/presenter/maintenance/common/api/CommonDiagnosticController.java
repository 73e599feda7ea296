package de.melvelor.register.presenter.maintenance.common.api;

import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;

/**
 * Controller for the common diagnostic functions. Its only operation resets the maximum values.
 */
public interface CommonDiagnosticController {
	
	/**
	 * Setzt die Maximalwerte der Diagnose zurueck.
	 * @throws DiagnosticsEthercatException wenn das Zuruecksetzen fehlschlaegt
	 */
	void resetMaximumValues() throws DiagnosticsEthercatException;

}
