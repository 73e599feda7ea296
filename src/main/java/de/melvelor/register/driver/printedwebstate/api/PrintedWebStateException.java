/*
 * Checked exception thrown by parametrize, carrying either a message or a wrapped underlying
 * cause.
 */
package de.melvelor.register.driver.printedwebstate.api;

public class PrintedWebStateException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public PrintedWebStateException(String msg) {
		super(msg);
	}
	
	public PrintedWebStateException(Throwable cause) {
		super(cause);
	}
}
