/*
 * Checked exception that only wraps an underlying cause, so callers must catch or declare it.
 */
package de.melvelor.register.machine.component.absoluteencoder.api;

public class AbsoluteEncoderException extends Exception {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    public AbsoluteEncoderException(final Throwable cause) {
        super(cause);
    }

}
