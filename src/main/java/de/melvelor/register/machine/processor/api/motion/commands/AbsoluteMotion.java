package de.melvelor.register.machine.processor.api.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Possibility to move the corresponding axis absolute.
 */
public interface AbsoluteMotion extends Command {

	/**
	 * Trigger an absolute motion to the passed position.
	 * 
	 * @param position
	 *            The position to move to.
	 * @throws MachineException
	 *             If position is out of range.
	 */
	void triggerMoveAbsolute(short position) throws MachineException;

	/**
	 * This listenable notifies the listener when the value range changes. The
	 * value is within the {@link IntRange} [minimum, maximum] dependent to
	 * configuration or hardware limitations.
	 * 
	 * @return the listenable listening for {@link IntRange} changes.
	 */
	Listenable<IntRange> getIntRange();
}
