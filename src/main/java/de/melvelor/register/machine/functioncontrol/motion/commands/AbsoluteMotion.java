/*
 * Triggers a move to an absolute target and exposes the allowed range as a listenable IntRange.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Command for an absolute motion.
 * 
 */
public interface AbsoluteMotion extends Command {

	/**
	 * The short parameter limits the target to -32768..32767 by its type alone.
	 */
	public void triggerMoveAbsolute(short value) throws MachineException;

	public Listenable<IntRange> getIntRange();

}
