/*
 * Checked exception for diagnostics failures, carrying a message and optionally the underlying
 * cause.
 */
package de.melvelor.register.diagnostics;

public class DiagnosticsException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiagnosticsException(final String message) {
		super(message);
	}

	public DiagnosticsException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	
}
