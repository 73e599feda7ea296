/*
 * Checked exception that wraps an underlying cause and is thrown by Parametrizer operations.
 */
package de.melvelor.register.traversebar;

public class TraversebarException extends Exception {
  private static final long serialVersionUID = 1L;

  public TraversebarException(Throwable cause) {
    super(cause);
  }
}
