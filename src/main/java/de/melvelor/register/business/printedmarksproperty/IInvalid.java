/*
 * Validation state that also carries an integer reason code for being invalid.
 */
package de.melvelor.register.business.printedmarksproperty;

public interface IInvalid extends IValidationState {
    int NO_PRINTED_MARKS_ASSIGNED = 1;

    int getReason();

    void setReason(
            int newReason);
}
