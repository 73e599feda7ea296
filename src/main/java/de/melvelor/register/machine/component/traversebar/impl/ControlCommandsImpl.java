package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlCommands;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Provides an implementation of the interface {@link ControlCommands}. It contains the commands to switch the traversebar
 * between automatic and manual mode.
 */
class ControlCommandsImpl implements ControlCommands {
	/**
	 * Each command owns one transfer object, built once in the constructor. Executing a command
	 * writes that same object again.
	 */
	private final SetTraversebarModeImpl automaticCommand;
	private final SetTraversebarModeImpl manualCommand;

	/**
	 * Create new controlCommands.
	 * 
	 * @param traversebarIndex The index of the traversebar.
	 * @param writeService The write service to use to write values from.
	 * @param VariableName Name of the mode switching variable on the PLC.
	 * @param modeConstants Constants that differ by software configuration of the PLC.
	 */
	ControlCommandsImpl(int traversebarIndex, WriteService writeService, String VariableName, TraversebarModeConstants modeConstants) {
		TraversebarModeSwitchTransferObject automaticTO = writeService.newWriteVariable(TraversebarModeSwitchTransferObject.class, VariableName, traversebarIndex);
		automaticTO.setNewCommand(true);
		// The mode values come from the PLC constants, not from literals, because they depend on
		// the PLC's software configuration.
		automaticTO.setTraverseBarMode(modeConstants.getModeAuto());
		CommandWriter autoCommandWriter = new CommandWriter(writeService, new Object[] { automaticTO });
		// The new command starts disabled. It becomes usable only after setEnabled(true).
		automaticCommand = new SetTraversebarModeImpl(autoCommandWriter);
		
		TraversebarModeSwitchTransferObject manualTO = writeService.newWriteVariable(TraversebarModeSwitchTransferObject.class, VariableName, traversebarIndex);
		manualTO.setNewCommand(true);
		manualTO.setTraverseBarMode(modeConstants.getModeManu());
		CommandWriter manualCommandWriter = new CommandWriter(writeService, new Object[] { manualTO });
		manualCommand = new SetTraversebarModeImpl(manualCommandWriter);
	}

	@Override
	public NoParameterCommand getAutoCommand() {
		return automaticCommand;
	}

	@Override
	public NoParameterCommand getManualCommand() {
		return manualCommand;
	}

	/**
	 * Both commands are always switched together, so one never stays enabled while the other is
	 * disabled.
	 */
	void setEnabled(boolean isEnabled) {
		automaticCommand.setEnabled(isEnabled);
		manualCommand.setEnabled(isEnabled);
	}
}
