/*
 * Provides four no-parameter commands; three share names with MeasurandSelectionMode values, while
 * getDefault has no matching mode.
 */
package de.melvelor.register.machine.functioncontrol.register.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Command defined for the measurand selection functionality.
 * 
 */
public interface MeasurandSelectionCommands {

	public NoParameterCommand getSequential();

	public NoParameterCommand getFix();

	public NoParameterCommand getAutomatically();

	public NoParameterCommand getDefault();

}
