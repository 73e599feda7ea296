package de.melvelor.register.job.jobmeasuredmarks;

/**
 * Klasse ValidationState implementiert <code>IValidationState</code> (Interface für abfrage ob gueltig).
 *
 */
class ValidationState implements IValidationState {

    /**
     * Valid state carries no reason, unlike Invalid.
     */
    @Override
    public boolean isValid() {

        return true;
    }
}
