/*
 * Pairs control-state feedback with the commands switching manual and automatic control.
 */
package de.melvelor.register.machine.component.traversebar.api.controller;

public interface ControlControl {
	ControlFeedback getControlFeedback();

	ControlCommands getControlCommands();
}
