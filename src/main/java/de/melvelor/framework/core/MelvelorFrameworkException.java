package de.melvelor.framework.core;

/**
 * Exception im Melvelor Framework. Wird geworfen, wenn im Melvelor
 * Framework nicht behebbare Fehler auftreten.
 * 
 */
public class MelvelorFrameworkException extends Exception {
    /**
     * Checked exception, so callers must catch or declare unrecoverable framework errors; the
     * cause variant keeps the original stack trace.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor mit Fehlermeldung.
     * 
     * @param message Fehlermeldung
     */
    public MelvelorFrameworkException(String message) {
        super(message);
    }

    /**
     * Konstruktor mit Fehlermeldung und Ursache.
     * 
     * @param message Fehlermeldung
     * @param cause Ursache
     */
    public MelvelorFrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
