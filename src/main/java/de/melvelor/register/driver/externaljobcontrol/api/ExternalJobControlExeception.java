/*
 * Checked exception that the job configure, loading state and traversebar commands declare as
 * their failure signal.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public class ExternalJobControlExeception extends Exception {

  /**
   * Constructors only forward a message, a cause or both to Exception.
   */
  private static final long serialVersionUID = 1L;

  public ExternalJobControlExeception(final String message) {
    super(message);
  }

  public ExternalJobControlExeception(final Throwable throwable) {
    super(throwable);
  }

  public ExternalJobControlExeception(final String msg, final Throwable throwable) {
    super(msg, throwable);
  }
}
