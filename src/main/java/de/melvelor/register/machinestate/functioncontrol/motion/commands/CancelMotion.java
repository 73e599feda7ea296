/*
 * Command that cancels a running motion, reporting failures as MachineException.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface CancelMotion extends Command {

  void cancelMotion() throws MachineException;

}
