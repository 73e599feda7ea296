/*
 * Wraps a FailedActionCause in a Result; createFailed returns an anonymous instance whose getCause
 * always returns the given cause.
 */
package de.melvelor.register.business.twincat.api;

import de.melvelor.register.business.twincat.api.failedcause.FailedActionCause;

public interface FailedResult extends Result {
	
	FailedActionCause getCause();

	public static FailedResult createFailed(final FailedActionCause cause) {
		return new FailedResult() {
			
			@Override
			public FailedActionCause getCause() {
				return cause;
			}
		};
	}
}
