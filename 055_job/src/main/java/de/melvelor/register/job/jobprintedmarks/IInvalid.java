/*
 * Validation state that is not valid and carries an int reason code.
 */
package de.melvelor.register.job.jobprintedmarks;

public interface IInvalid extends IValidationState {

    public final static int NO_PRINTED_MARKS_ASSIGNED = 1;
           
    int getReason();
    void setReason(int reason);

}
