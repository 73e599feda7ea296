/*
 * Minimal validation result that only answers whether something is valid.
 */
package de.melvelor.register.job.jobprintedmarks;

public interface IValidationState {

    boolean isValid();

}
