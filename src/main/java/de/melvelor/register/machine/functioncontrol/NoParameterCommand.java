/*
 * Command run without arguments that may fail with a MachineException.
 */
package de.melvelor.register.machine.functioncontrol;

import de.melvelor.register.machine.MachineException;

public interface NoParameterCommand extends Command {

	void execute() throws MachineException;

}
