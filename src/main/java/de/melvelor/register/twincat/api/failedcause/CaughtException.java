package de.melvelor.register.twincat.api.failedcause;

/**
 * Failed: an exception was caught.
 * 
 * 
 */
public interface CaughtException extends FailedActionCause {
	/**
	 * The exception that made the action fail, kept for inspection.
	 */
	Exception getException();
}
