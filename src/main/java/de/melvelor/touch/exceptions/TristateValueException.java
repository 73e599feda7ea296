/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package de.melvelor.touch.exceptions;

/**
 * Thrown when a value is read from a touch field that shows the tristate (undetermined) value.
 */
public class TristateValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public TristateValueException(String message) {
		super(message);
	}
}
