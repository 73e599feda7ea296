/*
 * Offers one channel's commands: four arrow keys as press/release pairs, several no-parameter
 * commands and a command for the tuning factor.
 */
package de.melvelor.register.machine.functioncontrol.register.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Commands for a register channel.
 * 
 */
public interface ChannelCommands {

	/**
	 * Negative and positive directions each have a single and a double arrow key.
	 */
	public KeyCommand doubleArrowNegKey();

	public KeyCommand doubleArrowPosKey();

	public KeyCommand singleArrowNegKey();

	public KeyCommand singleArrowPosKey();

	public NoParameterCommand getToggleControllerMode();

	public NoParameterCommand getDisableController();

	public NoParameterCommand getSetValueToDistance();

	public NoParameterCommand getSetValueReset();

	public NoParameterCommand getSetReferencePositionX();

	public SetControlTuningFactor getSetControlTuningFactor();

}
