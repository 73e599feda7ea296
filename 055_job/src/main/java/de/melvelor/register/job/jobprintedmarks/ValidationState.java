/*
 * Validation state whose isValid unconditionally returns true.
 */
package de.melvelor.register.job.jobprintedmarks;

public class ValidationState implements IValidationState {

	public boolean isValid() {
		return true;
	}

}
