package de.melvelor.register.machine.processor.api.motion.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Possibility to move the corresponding axis relative.
 */
public interface RelativeMotion extends Command {

	/**
	 * Trigger an relative motion by the passed *relative step*
	 * 
	 * @param relativeStep
	 *            The relative step
	 * @throws MachineException
	 *             If relativeStep is greater than the {@link IntRange#getMaximum()}.
	 */
	void triggerMoveRelative(int relativeStep) throws MachineException;

	/**
	 * This listenable notifies listener when the value range changes. The value
	 * is within the {@link IntRange} [-maximum, maximum] as long as your
	 * position plus your step does not exceed the [min, max] range of the
	 * absolute movement.
	 * 
	 * @return the listenable.
	 */
	Listenable<IntRange> getIntRange();
}
