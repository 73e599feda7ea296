/*
 * Gives access to the configure command, sets the configure and reset timeouts, and connects or
 * disconnects.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface JobCommands {
  JobCommandConfigure getJobCommandConfigure();

  void setParameter(int configureTimeout, int resetTimeout);

  void connect();

  void disconnect();
}
