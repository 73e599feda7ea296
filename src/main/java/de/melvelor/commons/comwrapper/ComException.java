/*
 * Checked exception for a failed COM call, carrying a message and optionally the underlying cause.
 */
package de.melvelor.commons.comwrapper;

/**
 * A call into a COM object failed.
 */
public class ComException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComException(String message) {
		super(message);
	}

	public ComException(String message, Throwable cause) {
		super(message, cause);
	}
}
