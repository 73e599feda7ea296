/*
 * Checked exception for job operations, carrying a message and optionally the exception that
 * caused it.
 */
package de.melvelor.register.job.api;

public class JobException extends Exception {
    /**
     * for serialization
     */
    private static final long serialVersionUID = -8966120816729838047L;

    public JobException(String message) {
        super(message);
    }

    public JobException(String message, Exception e) {
        super(message, e);
    }

}
