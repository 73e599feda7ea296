/*
 * Marker Result for a successful activation; createSuccess returns a new anonymous instance with
 * no members on each call.
 */
package de.melvelor.register.business.twincat.api.activator;

import de.melvelor.register.business.twincat.api.Result;

public interface SuccessfullyActivated extends Result {
	
	public static SuccessfullyActivated createSuccess() {
		return new SuccessfullyActivated() {
		};
	}

}
