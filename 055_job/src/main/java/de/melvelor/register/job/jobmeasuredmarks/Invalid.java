package de.melvelor.register.job.jobmeasuredmarks;

/**
 *
 * Klasse für <code>IValidationState</code> wenn ungueltig.
 *
 */
class Invalid implements IInvalid {

    private int reason;

    Invalid(int reason) {

        this.reason = reason;

    }

    @Override
    public boolean isValid() {

        return false;
    }

    /**
     * Diese Methode gibt zurück, worin der ungueltige Zustand begründet ist.
     * 
     * @return der Grund (Wert als int bestimmt das Validationsfaktum)
     */
    @Override
    public int getReason() {

        return reason;
    }

    public void setReason(int newReason) {

        // ORs the flag into the reason instead of replacing it, so reasons accumulate and are
        // never cleared.
        reason |= newReason;
    }

}
