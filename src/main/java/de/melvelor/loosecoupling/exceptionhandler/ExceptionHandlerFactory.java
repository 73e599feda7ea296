/*
 * Hides the package-private implementation; each call returns a new handler.
 */
package de.melvelor.loosecoupling.exceptionhandler;

public class ExceptionHandlerFactory {

	public static ExceptionHandler createExceptionHandler() {
		return new ExceptionHandlerImpl();
	}
}
