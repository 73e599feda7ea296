/*
 * Gives access to one set of commands: a distance command, four arrow keys (single and double
 * steps in each direction), parameterless controller and set-value actions, and a tuning factor
 * setter.
 */
package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

public interface ChannelCommands {
	public DistanceCommand getDistanceCommand();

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
