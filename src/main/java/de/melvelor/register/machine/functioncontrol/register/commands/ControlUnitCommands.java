/*
 * Applies commands to the control unit as a whole; the two arrow-key mode toggles are direct calls
 * instead of command objects.
 */
package de.melvelor.register.machine.functioncontrol.register.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Commands applied to the panel's register control unit.
 * 
 */
public interface ControlUnitCommands {

	/**
	 * Same names as in ChannelCommands, but obtained here at control-unit level.
	 */
	public NoParameterCommand getSetValueToDistance();

	public NoParameterCommand getSetValueReset();

	public void toggleArrowKeysModeMotorCommand() throws MachineException;

	public void toggleArrowKeysModeInsetterLevelCommand() throws MachineException;

	public MeasurandSelectionCommands getMeasurandSelectionCommands();

}
