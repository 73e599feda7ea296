package de.melvelor.register.machine.functioncontrol.register;

import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;

/**
 * Associates a register index with control channels and commands.
 * 
 */
public interface RegisterControl {

	public int getIndex();

	/**
	 * One length and one side channel per register; unit commands are kept apart from both.
	 */
	public ControlChannel getControlChannelLength();

	public ControlChannel getControlChannelSide();

	public ControlUnitCommands getControlUnitCommands();

}
