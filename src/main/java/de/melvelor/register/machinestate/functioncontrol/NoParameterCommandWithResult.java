package de.melvelor.register.machinestate.functioncontrol;

import de.melvelor.register.machinestate.MachineException;

/**
 * Simple command without parameter that returns a result
 * 
 */
public interface NoParameterCommandWithResult<T> extends Command {

  /**
   * Implementations typed Void return null.
   */
  public abstract T execute() throws MachineException, InterruptedException;

}
