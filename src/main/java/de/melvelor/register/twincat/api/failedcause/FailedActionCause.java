package de.melvelor.register.twincat.api.failedcause;

/**
 * Marker interface for a cause of a failed action.
 * 
 */
public interface FailedActionCause {
}
