/*
 * Validation state that is always invalid and holds a reason code. setReason ORs the new code into
 * the old one, so reason 1 followed by setReason(2) gives 3.
 */
package de.melvelor.register.business.printedmarksproperty;

public class Invalid extends ValidationState
        implements
        IInvalid {
    private int reason;

    public Invalid(
            int reason) {
        this.reason = reason;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public int getReason() {
        return reason;
    }

    @Override
    public void setReason(
            int newReason) {
        this.reason |= newReason;
    }
}
