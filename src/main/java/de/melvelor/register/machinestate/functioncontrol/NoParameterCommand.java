/*
 * Command run without arguments; execute returns nothing and reports failure by throwing
 * MachineException.
 */
package de.melvelor.register.machinestate.functioncontrol;

import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Simple command without parameter
 * 
 */
public interface NoParameterCommand extends Command {

  public abstract void execute() throws MachineException;

}
