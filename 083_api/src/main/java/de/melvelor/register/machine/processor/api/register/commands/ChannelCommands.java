package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Contains all commands related to a {@link ControlChannel}.
 */
public interface ChannelCommands {

	/**
	 * Command for -/+ 0.01mm move to negative direction.
	 * 
	 * @return the specific key command.
	 */
	KeyCommand doubleArrowNegKey();

	/**
	 * Command for -/+ 0.01mm move to positive direction.
	 * 
	 * @return the specific key command.
	 */
	KeyCommand doubleArrowPosKey();

	/**
	 * Command for -/+ 0.0001mm move to negative direction..
	 * 
	 * @return the specific key command.
	 */
	KeyCommand singleArrowNegKey();

	/**
	 * Command for -/+ 0.0001mm move to positive direction..
	 * 
	 * @return the specific key command.
	 */
	KeyCommand singleArrowPosKey();

	/**
	 * Toggles the controller mode.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getToggleControllerMode();

	/**
	 * Disables the controller.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getDisableController();

	/**
	 * Sets the set value to the current distance.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getSetValueToDistance();

	/**
	 * Sets the set value to zero.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getSetValueReset();

	/**
	 * Sets the reference position by means of the program geometry.
	 * 
	 * @return the specific command.
	 */
	NoParameterCommand getSetReferencePositionX();
	
	/**
	 * Command to set the control tuning parameter in percent.
	 * @return the specific command.
	 */
	SetControlTuningFactor getSetControlTuningFactor();
}
