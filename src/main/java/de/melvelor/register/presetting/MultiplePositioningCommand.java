package de.melvelor.register.presetting;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

import java.util.Collection;

/**
 * Command for multiple axes.
 */
public interface MultiplePositioningCommand extends Command
{
	/**
	 * Execute for a collection of positioning-types. This can do a group of
	 * single-axis, as specified for an positioning-type.
	 * 
	 * @param positioningTypes
	 * @throws MachineException
	 */
	void execute(Collection<PositioningType> positioningTypes) throws MachineException;
}
