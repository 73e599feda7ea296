/*
 * Checked exception for a failed parametrization, built from a message or by wrapping an
 * underlying cause.
 */
package de.melvelor.register.driver.wasteprocessing.api;

public class WasteProcessingException extends Exception {

    private static final long serialVersionUID = 1L;

    public WasteProcessingException(Throwable cause) {
        super(cause);
    }

    public WasteProcessingException(String message) {
        super(message);
    }
}
