/*
 * Writes a process command result through the shared proxy, inside a timeout command. Each call
 * converts the result to its numeric code, stores it in the proxy's variable, and triggers an
 * acknowledged write. Errors from the write, and both timeout-command exceptions, are rethrown as
 * ExternalJobControlExeception.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutException;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutExecutionException;

class ProcessResultWriterImpl implements ProcessResultWriter {

  private final ProcessResultProxyImpl processResultProxy;

  /**
   * Named after this class; its timeout is set through setParameter.
   */
  private final ExternalJobControlTimeoutCommand timeoutCommand;

  /**
   * Written by the runnable and read once execute returns, to carry a write failure back to the
   * caller.
   */
  private Throwable throwable;


  ProcessResultWriterImpl(final ProcessResultProxyImpl processResultProxy) {
    this.processResultProxy = processResultProxy;
    timeoutCommand = ExternalJobControlTimeoutCommandFactory
        .createExternalJobControlTimeoutCommand(ProcessResultWriterImpl.class.getSimpleName());
  }

  void setParameter(final int timeoutMs) {
    timeoutCommand.setTimeoutMs(timeoutMs);
  }

  @Override
  public void writeProcessResult(
      final ProcessCommandsListener.ProcessCommandResult processCommandResult)
      throws ExternalJobControlExeception {

    // Cleared first so that a failure from an earlier call is not reported again.
    throwable = null;

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        final int result = ProcessResultConverter.convert(processCommandResult);
        // With no transfer object, nothing is written and the call completes without an error.
        if (processResultProxy.getProcessResultTransferObject() != null) {
          processResultProxy.getProcessResultTransferObject().setValue(result);
          try {
            processResultProxy.write();
          } catch (final Throwable exception) {
            throwable = exception;
          }
        }
      }
    };

    // Each exception type from the timeout command is wrapped with its cause kept, so callers only
    // handle ExternalJobControlExeception.
    try {
      timeoutCommand.execute(runnable);
      if (throwable != null) {
        throw new ExternalJobControlExeception("Could not execute process result writer.",
            throwable);
      }
    } catch (final ExternalJobControlTimeoutException exception) {
      throw new ExternalJobControlExeception("Could not execute process result writer.",
          exception);
    } catch (final ExternalJobControlTimeoutExecutionException exception) {
      throw new ExternalJobControlExeception("Timeout occured.", exception);
    }

  }

}
