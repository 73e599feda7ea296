/*
 * A validation result: ValidationState answers true and Invalid answers false.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

public interface IValidationState {

   public boolean isValid();
}
