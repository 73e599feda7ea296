package de.melvelor.register.machine.impl.connector.register.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.MeasurandSelectionCommands;

/**
 * Diese Implementierung lässt Kommandos durch.
 * 
 */
public class ControlUnitCommandsRestrictions implements ControlUnitCommands {
	
	/**
	 * Receives every call except the two set-value commands, which are answered by the injected
	 * replacement commands below.
	 */
	private final ControlUnitCommands controlUnitCommandsDelegate;
	private final NoParameterCommand setValueToDistanceDelegate;
	private final NoParameterCommand setValueResetCommand;
	
	
	/**
	 * 
	 * @param controlUnitCommandsDelegate Delegate, das alle Befehle implementiert.
	 * @param setValueToDistanceCommand Echtes Kommando, das statt dem durchgereichten Kommando aus dem Delegate aufgerufen wird.
	 * @param setValueResetCommand Echtes Kommando, das statt dem durchgereichten Kommando aus dem Delegate aufgerufen wird.
	 */
	public ControlUnitCommandsRestrictions(
			ControlUnitCommands controlUnitCommandsDelegate,
			NoParameterCommand setValueToDistanceCommand,
			NoParameterCommand setValueResetCommand) {
		this.controlUnitCommandsDelegate = controlUnitCommandsDelegate;
		this.setValueToDistanceDelegate = setValueToDistanceCommand;
		this.setValueResetCommand = setValueResetCommand;
	}

	// Direkt ans Delegate weitergegebene Kommandos
	@Override
	public MeasurandSelectionCommands getMeasurandSelectionCommands() {
		return controlUnitCommandsDelegate.getMeasurandSelectionCommands();
	}
	
	
	// gesperrte Kommandos, stattdessen aufgerufenes Kommandos
	@Override
	public NoParameterCommand getSetValueToDistance() {
		// Returns the injected replacement, not the delegate's own command, so callers see that
		// command's enabled state and execute behaviour.
		return setValueToDistanceDelegate;
	}
	@Override
	public NoParameterCommand getSetValueReset() {
		// Same replacement rule as for set value to distance.
		return setValueResetCommand;
	}


	@Override
	public void toggleArrowKeysModeMotorCommand() throws MachineException{
		// Arrow-key toggles pass straight through; a MachineException from the delegate reaches
		// the caller unchanged.
		controlUnitCommandsDelegate.toggleArrowKeysModeMotorCommand();
	}


	@Override
	public void toggleArrowKeysModeInsetterLevelCommand()
			throws MachineException {
		controlUnitCommandsDelegate.toggleArrowKeysModeInsetterLevelCommand();
	}

}
