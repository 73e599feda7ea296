/*
 * Checked exception for failed EtherCAT diagnostics actions such as resetMaximumValues; both
 * constructors pass their arguments straight to Exception.
 */
package de.melvelor.register.twincat.api.plc;

public class DiagnosticsEthercatException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public DiagnosticsEthercatException(String message) {
		super(message);
	}
	
	public DiagnosticsEthercatException(String message, Throwable cause) {
		super(message, cause);
	}
}
