/*
 * Supplies the two parameterless commands that switch between automatic and manual control.
 */
package de.melvelor.register.traversebar.controller;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public interface ControlCommands {
  NoParameterCommand getAutoCommand();
  NoParameterCommand getManualCommand();
}
