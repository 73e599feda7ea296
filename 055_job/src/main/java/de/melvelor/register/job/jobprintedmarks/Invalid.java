/*
 * Always-invalid validation state whose reason accumulates: setReason ORs in new codes, so 1 then
 * 2 yields 3.
 */
package de.melvelor.register.job.jobprintedmarks;

public class Invalid extends ValidationState implements IInvalid {

    private int reason;

    public Invalid(int reason) {
        this.reason = reason;
    }

    public boolean isValid() {
        return false;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int newReason) {
        this.reason |= newReason;
    }

}
