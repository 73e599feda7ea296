/*
 * Sends a move command for one traversebar, identified by its machine unit index. execute first
 * checks that the proxy has a write service. It then encodes the parameter into the proxy's
 * variable and writes it inside a timeout command, logging each successful send. The lifecycle and
 * timeout calls are forwarded from the aggregate to each instance.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutException;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutExecutionException;

import org.apache.log4j.Logger;

class TraversebarCommandImpl implements TraversebarCommand {

  static final Logger LOGGER = Logger.getLogger(TraversebarCommandImpl.class);

  /**
   * 1-based unit index, used only in the log message; the proxy carries its own copy.
   */
  private final int traversebarIndex;

  private final TraversebarCommandProxyImpl traversebarCommandProxyImpl;

  private final ExternalJobControlTimeoutCommand timeoutCommand;

  /**
   * Set by the runnable and checked after execute, so a write error is reported to the caller.
   */
  private Throwable throwable;


  TraversebarCommandImpl(final int traversebarIndex,
      final TraversebarCommandProxyImpl traversebarCommandProxyImpl) {
    this.traversebarIndex = traversebarIndex;
    this.traversebarCommandProxyImpl = traversebarCommandProxyImpl;
    timeoutCommand = ExternalJobControlTimeoutCommandFactory
        .createExternalJobControlTimeoutCommand(TraversebarCommandImpl.class.getSimpleName());
  }

  void connect() {
    traversebarCommandProxyImpl.connect();
  }

  void disconnect() {
    traversebarCommandProxyImpl.disconnect();
  }

  void setParameter(final int traversebarCommandTimeoutMs) {
    timeoutCommand.setTimeoutMs(traversebarCommandTimeoutMs);
  }

  @Override
  public void execute(final TraversebarCommandParameter traversebarParameter)
      throws ExternalJobControlExeception {
    // With no write service the call returns without writing or throwing, so callers cannot tell a
    // skipped command from a sent one.
    if (!traversebarCommandProxyImpl.isEnabled()) {
      return;
    }

    // Cleared so that an error from an earlier execution does not fail this one.
    throwable = null;

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          // The variable must be filled before write, because write sends whatever value it
          // currently holds.
          TraversebarCommandWriter.write(
              traversebarCommandProxyImpl.getTraversebarCommandTranferObject(),
              traversebarParameter);

          traversebarCommandProxyImpl.write();

          LOGGER.debug("command executed for traversbar " + traversebarIndex + ": "
              + traversebarParameter);
        } catch (final Throwable exception) {
          throwable = exception;
        }

      }
    };

    // Timeout-command exceptions are wrapped with their cause, just like errors captured from the
    // runnable.
    try {
      timeoutCommand.execute(runnable);

      if (throwable != null) {
        throw new ExternalJobControlExeception("Could not execute loading state command.",
            throwable);
      }

    } catch (final ExternalJobControlTimeoutException exception) {
      throw new ExternalJobControlExeception("Could not execute loading state command.", exception);
    } catch (final ExternalJobControlTimeoutExecutionException exception) {
      throw new ExternalJobControlExeception("Timeout occured.", exception);
    }

  }

}
