/*
 * Declares a command that moves to an absolute position and exposes an integer range as a
 * listenable property.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface AbsoluteMotion extends Command {

  /**
   * Takes a short, so targets outside -32768..32767 cannot be sent.
   */
  void triggerMoveAbsolute(short position) throws MachineException;

  /**
   * Observers can subscribe to range updates through this property.
   */
  Listenable<IntRange> getIntRange();

}
