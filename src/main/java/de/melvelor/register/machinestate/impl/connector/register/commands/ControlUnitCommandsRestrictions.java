/*
 * Wraps a ControlUnitCommands so that two set-value commands can be swapped out while everything
 * else goes to the wrapped object. Measurand selection and both arrow-keys-mode toggles are
 * forwarded unchanged to the delegate. The set-value-to-distance and set-value-reset getters
 * instead return the commands handed to the constructor.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;

public class ControlUnitCommandsRestrictions implements ControlUnitCommands {
	
	private final ControlUnitCommands controlUnitCommandsDelegate;
	
	/**
	 * Returned by getSetValueToDistance in place of the delegate's own command, so this class
	 * never consults the delegate's version.
	 */
	private final NoParameterCommand setValueToDistanceDelegate;
	private final NoParameterCommand setValueResetCommand;
	
	public ControlUnitCommandsRestrictions(
			ControlUnitCommands controlUnitCommandsDelegate,
			NoParameterCommand setValueToDistance,
			NoParameterCommand setValueReset) {
		this.controlUnitCommandsDelegate = controlUnitCommandsDelegate;
		this.setValueToDistanceDelegate = setValueToDistance;
		this.setValueResetCommand = setValueReset;
		
	}

	@Override
	public MeasurandSelectionCommands getMeasurandSelectionCommands() {
		return controlUnitCommandsDelegate.getMeasurandSelectionCommands();
	}

	@Override
	public NoParameterCommand getSetValueToDistance() {
		return setValueToDistanceDelegate;
	}

	@Override
	public NoParameterCommand getSetValueReset() {
		return setValueResetCommand;
	}

	/**
	 * Toggles are not filtered here; any MachineException thrown by the delegate reaches the
	 * caller unchanged.
	 */
	@Override
	public void toggleArrowKeysModeMotorCommand() throws MachineException {
		controlUnitCommandsDelegate.toggleArrowKeysModeMotorCommand();
	}

	@Override
	public void toggleArrowKeysModeInsetterLevelCommand() throws MachineException {
		controlUnitCommandsDelegate.toggleArrowKeysModeInsetterLevelCommand();
	}

}
