/*
 * A published error, with a readable description and the underlying throwable.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface ErrorEvent {

  String getErrorDescription();

  Throwable getCause();

}
