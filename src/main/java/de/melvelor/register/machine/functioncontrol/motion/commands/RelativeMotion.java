/*
 * Triggers a relative move and exposes its allowed range as a listenable IntRange.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Command for a relative motion.
 * 
 */
public interface RelativeMotion extends Command {

	/**
	 * Takes an int, a wider range than the short accepted by triggerMoveAbsolute.
	 */
	public void triggerMoveRelative(int value) throws MachineException;

	public Listenable<IntRange> getIntRange();

}
