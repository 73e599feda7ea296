/*
 * Checked exception for model persistence failures, with an optional cause. Only code in this
 * package can create it.
 */
package de.melvelor.uibuilder.uimodel;

public class ModelPersistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    ModelPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }

    ModelPersistenceException(String message) {
        super(message);
    }
}
