/*
 * Failure cause that carries the exception caught during an action.
 */
package de.melvelor.register.business.twincat.api.failedcause;

public interface CaughtException extends FailedActionCause {
	
	Exception getException();

}
