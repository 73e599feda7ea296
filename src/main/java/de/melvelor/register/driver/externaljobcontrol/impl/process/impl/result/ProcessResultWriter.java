/*
 * Contract for sending one process command result, reporting failure as
 * ExternalJobControlExeception.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;

public interface ProcessResultWriter {
  void writeProcessResult(final ProcessCommandsListener.ProcessCommandResult processCommandResult)
      throws ExternalJobControlExeception;
}
