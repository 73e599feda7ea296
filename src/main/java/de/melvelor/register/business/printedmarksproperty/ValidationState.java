/*
 * Validation state that always reports valid; Invalid extends it and overrides that answer.
 */
package de.melvelor.register.business.printedmarksproperty;

public class ValidationState implements IValidationState {
    public boolean isValid() {
        return true;
    }
}
