/*
 * Writes a fixed list of variables to a PLC system in a single mass write, without any acknowledge
 * handshake. The callable returns null on success, or the caught throwable after logging it.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.Variable;

import java.util.List;
import java.util.concurrent.Callable;

final class AcknowledgelessWorker extends AbstractWorker<Throwable> {

  private final PlcSystem system;
  private final List<Variable> variables;
  private final String stringRepresentation;

  private final Callable<Throwable> callable = new Callable<Throwable>() {
    @Override
    public Throwable call() {
      Throwable resultThrowable = null;
      try {
        // The list is held by reference as passed in, so the write sends whatever the list
        // contains when the callable runs.
        system.massWrite(variables);
      } catch (Throwable exception) {
        resultThrowable = exception;
        logger.error("Error during queue processing.", exception);
      }
      return resultThrowable;
    }
  };

  AcknowledgelessWorker(final PlcSystem system, final List<Variable> variables) {
    this.system = system;
    this.variables = variables;
    // Carries no entry number, so every instance has the same name.
    stringRepresentation = AcknowledgelessWorker.class.getSimpleName();
  }

  @Override
  Callable<Throwable> getCallable() {
    return callable;
  }
  
  @Override
  public String toString() {
    return stringRepresentation;
  }

}
