/*
 * Command that moves by an int offset, with the permitted offset range published as a listenable
 * IntRange so callers can track changes to it.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface RelativeMotion extends Command {

  void triggerMoveRelative(int offset) throws MachineException;

  Listenable<IntRange> getIntRange();

}
