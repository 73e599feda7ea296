package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlControl;

/**
 * Provides an implementation of the interface {@link ControlControl}. It contains the commands and state of the traversebar's
 * mode.
 */
class ControlControlImpl implements ControlControl {
	private final ControlCommandsImpl controlCommands;
	private final ControlFeedbackImpl controlFeedback;

	/**
	 * Creates new mode switches.
	 * 
	 * @param traversebarIndex Set the traversebar index.
	 * @param writeService Set the write service to access variable space of the PLCs.
	 * @param VariableName Set the name of the switch variable for manual/auto mode on the PLC.
	 * @param traversebarPositionModeConstants Constants that differ by software configuration of the PLC.
	 */
	ControlControlImpl(int traversebarIndex, WriteService writeService, String VariableName,
					   TraversebarModeConstants traversebarPositionModeConstants) {
		// The feedback gets values only after TraversebarImpl registers it as a change handler
		// with the read service.
		this.controlCommands = new ControlCommandsImpl(traversebarIndex, writeService, VariableName, traversebarPositionModeConstants);
		this.controlFeedback = new ControlFeedbackImpl();
	}

	@Override
	public ControlCommandsImpl getControlCommands() {
		return controlCommands;
	}

	@Override
	public ControlFeedbackImpl getControlFeedback() {
		return controlFeedback;
	}

	/**
	 * Only the commands are switched. The feedback keeps reporting whatever the PLC sends.
	 */
	void setEnabled(boolean isEnabled) {
		controlCommands.setEnabled(isEnabled);
	}
}
