/*
 * Checked exception for traversebar operations that wraps the underlying cause.
 */
package de.melvelor.register.machine.component.traversebar.api;

public class TraversebarException extends Exception {

    private static final long serialVersionUID = 1L;

    public TraversebarException(Throwable cause) {
        super(cause);
    }
}
