/*
 * Checked exception for incremental encoder failures that always wraps a cause, with an optional
 * message.
 */
package de.melvelor.register.machine.component.incrementalencoder.api;

public class IncrementalEncoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public IncrementalEncoderException(Throwable cause) {
		super(cause);
	}

	public IncrementalEncoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
