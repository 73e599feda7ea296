/*
 * Common type of validation results, which report only whether they are valid.
 */
package de.melvelor.register.business.printedmarksproperty;

public interface IValidationState {
    boolean isValid();
}
