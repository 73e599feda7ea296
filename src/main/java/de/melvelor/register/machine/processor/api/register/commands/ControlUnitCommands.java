package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Contains all commands related to a {@link RegisterControl}.
 */
public interface ControlUnitCommands {

	/**
	 * Sets the set value to the current distance on both axes (length and side).
	 * 
	 * @return the specific command
	 */
	NoParameterCommand getSetValueToDistance();

	/**
	 * Sets the set value to zero on both axes (length and side).
	 * 
	 * @return the specific command
	 */
	NoParameterCommand getSetValueReset();

	/**
	 * Toggle the arrow keys motor command mode.
	 * 
	 * @throws MachineException
	 */
	void toggleArrowKeysModeMotorCommand() throws MachineException;

	/**
	 * Toggle the arrow keys insetter level command mode.
	 * 
	 * @throws MachineException
	 */
	void toggleArrowKeysModeInsetterLevelCommand() throws MachineException;

	/**
	 * Gets the measuring channel selection commands.
	 * 
	 * @return the measuring channel selection commands.
	 */
	MeasurandSelectionCommands getMeasurandSelectionCommands();
}
