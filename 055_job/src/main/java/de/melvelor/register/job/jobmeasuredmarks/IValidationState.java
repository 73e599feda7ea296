package de.melvelor.register.job.jobmeasuredmarks;

/**
 *
 * Interface für einen Validierungszustand.
 *
 */
public interface IValidationState {

    /**
     * ValidationState always returns true and Invalid always returns false.
     */
    boolean isValid();

}
