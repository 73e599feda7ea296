/*
 * Argument-free command that returns a typed result and may fail or be interrupted.
 */
package de.melvelor.register.machine.functioncontrol;

import de.melvelor.register.machine.MachineException;

public interface NoParameterCommandWithResult<T> extends Command {

	public T execute() throws MachineException, InterruptedException;

}
