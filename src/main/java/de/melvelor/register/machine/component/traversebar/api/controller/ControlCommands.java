package de.melvelor.register.machine.component.traversebar.api.controller;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Supplies the commands that switch a traversebar controller between automatic and manual control.
 */
public interface ControlCommands {

	/**
	 * Get the command to switch to automatic control.
	 * 
	 * @return the command to switch to automatic control.
	 */
	NoParameterCommand getAutoCommand();

	/**
	 * Get the command to switch to manual control.
	 * 
	 * @return the command to switch to manual control.
	 */
	NoParameterCommand getManualCommand();
}
