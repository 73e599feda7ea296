package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.convenience.api.MSMConvenienceCommands;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.convenience.impl.gearratiocorrection.MultipleGearRatioCorrectionCommand;
import de.melvelor.register.machinestate.convenience.impl.setzeroposition.MultipleSetZeroPositionCommand;

/**
 * Holder of the convenience commands. Nothing is created here: each command is injected through
 * its setter and returned unchanged, so every getter returns null until the matching setter has
 * been called. The setters take the concrete command types, and most getters widen them to the
 * interface types.
 */
public class MachineConvenienceCommandsImpl implements MachineConvenienceCommands {
	/**
	 * These two fields use their own command classes rather than MultipleCommand, so they cannot
	 * be swapped for a plain MultipleCommand through the setters.
	 */
	private MultipleGearRatioCorrectionCommand multipleGearRatioCorrection;
	private MultipleSetZeroPositionCommand multipleSetZeroPosition;
	private MultipleCommand multipleExecuteAmr;
	/**
	 * The websynchron commands are kept as MultipleAbortCommand. A caller can then listen to their
	 * ACTIV/INACTIV status, and a second execute aborts a running execution.
	 */
	private MultipleAbortCommand multipleAmrWebsynchron;
	private MultipleCommand multipleSetValueToDistance;
	private MultipleCommand multipleSetValueReset;
	private MultipleCommand multipleAutoControlMode;
	private MultipleAbortCommand multipleAutoControlModeWebsynchron;
	private MultipleAbortCommand multipleAutoControlModeWebsynchronFixColourDelay;
	private MultipleCommand multipleManualControlMode;
	private MultipleCommand multipleResetCylinderCylinderReference;
	private MSMConvenienceCommands msmConvenienceCommands;

	/**
	 * Set multiple uneven gear ratio correction.
	 */
	public void setMultipleUnevenGearRatioCorrection(final MultipleGearRatioCorrectionCommand _multipleGearRatioCorrection) {
		multipleGearRatioCorrection = _multipleGearRatioCorrection;
	}
	
	/**
	 * Get multiple uneven gear ratio correction command.
	 */
	public MultipleGearRatioCorrectionCommand getMultipleUnevenGearRatioCorrection() {
		// Returns the concrete type. This narrows the interface return type, so callers of the
		// implementation get the full gear ratio command.
		return multipleGearRatioCorrection;
	}

	/**
	 * Set multiple set zero position command.
	 */
	public void setMultipleSetZeroPosition(final MultipleSetZeroPositionCommand _multipleSetZeroPosition) {
		multipleSetZeroPosition = _multipleSetZeroPosition;
	}

	/**
	 * Get multiple set zero position command.
	 */
	public NoParameterCommandWithResult<Void> getMultipleSetZeroPosition() {
		// The concrete set zero position command is returned through its
		// NoParameterCommandWithResult<Void> view, as the interface declares.
		return multipleSetZeroPosition;
	}

	/**
	 * Set multiple execute AMR command.
	 */
	public void setMultipleExecuteAmr(final MultipleCommand _multipleExecuteAmr) {
		multipleExecuteAmr = _multipleExecuteAmr;
	}
	
	/**
	 * Get multiple execute AMR command.
	 */
	public NoParameterCommand getMultipleExecuteAmr() {
		return multipleExecuteAmr;
	}

	/**
	 * Set multiple websynchrone start AMR command.
	 */
	public void setMultipleAmrStartWebsynchron(final MultipleAbortCommand _multipleAmrWebsynchron) {
		multipleAmrWebsynchron = _multipleAmrWebsynchron;
	}

	/**
	 * Get multiple websynchrone start AMR command.
	 */
	public MultipleAbortCommand getMultipleAmrStartWebsynchron() {
		// The same instance is returned on every call. That matters because its start/abort
		// toggling depends on state kept inside that one object.
		return multipleAmrWebsynchron;
	}

	/**
	 * Set multiple set value to distance command.
	 */
	public void setMultipleSetValueToDistance(final MultipleCommand _multipleSetValueToDistance) {
		multipleSetValueToDistance = _multipleSetValueToDistance;
	}
	
	/**
	 * Get multiple set value to distance command.
	 */
	public NoParameterCommand getMultipleSetValueToDistance() {
		return multipleSetValueToDistance;
	}

	/**
	 * Set multiple set value reset command.
	 */
	public void setMultipleSetValueReset(final MultipleCommand _multipleSetValueReset) {
		multipleSetValueReset = _multipleSetValueReset;
	}
	
	/**
	 * Get multiple set value reset command.
	 */
	public NoParameterCommand getMultipleSetValueReset() {
		return multipleSetValueReset;
	}

	/**
	 * Set multiple automatic cantrol mode command.
	 */
	public void setMultipleAutoControlMode(final MultipleCommand _multipleAutoControlMode) {
		multipleAutoControlMode = _multipleAutoControlMode;
	}
	
	/**
	 * Get multiple automatic cantrol mode command.
	 */
	public NoParameterCommand getMultipleAutoControlMode() {
		return multipleAutoControlMode;
	}
	
	/**
	 * Set multiple websynchrone automatic cantrol mode command.
	 */
	public void setMultipleAutoControlModeWebsynchron(final MultipleAbortCommand _multipleAutoControlModeWebsynchron) {
		multipleAutoControlModeWebsynchron = _multipleAutoControlModeWebsynchron;
	}
	
	/**
	 * Get multiple websynchrone automatic cantrol mode command.
	 */
	public MultipleAbortCommand getMultipleAutoControlModeWebsynchron() {
		return multipleAutoControlModeWebsynchron;
	}

	/**
	 * Set multiple websynchrone automatic cantrol mode with fixed colour delay command.
	 */
	public void setMultipleAutoControlModeWebsynchronFixColourDelay(final MultipleAbortCommand _multipleAutoControlModeWebsynchronFixColourDelay) {
		multipleAutoControlModeWebsynchronFixColourDelay = _multipleAutoControlModeWebsynchronFixColourDelay;
	}
	
	/**
	 * Get multiple websynchrone automatic cantrol mode with fixed colour delay command.
	 */
	public MultipleAbortCommand getMultipleAutoControlModeWebsynchronFixColourDelay() {
		return multipleAutoControlModeWebsynchronFixColourDelay;
	}
	
	/**
	 * Set multiple manual control mode command.
	 */
	public void setMultipleManualControlMode(final MultipleCommand _multipleManualControlMode) {
		multipleManualControlMode = _multipleManualControlMode;
	}
	
	/**
	 * Get multiple manual control mode command.
	 */
	public NoParameterCommand getMultipleManualControlMode() {
		return multipleManualControlMode;
	}

	/**
	 * Set multiple reset cylinder command.
	 */
	public void setMultipleResetCylinderCylinderReference(final MultipleCommand _multipleResetCylinderCylinderReference) {
		multipleResetCylinderCylinderReference = _multipleResetCylinderCylinderReference;
	}
	
	/**
	 * Get multiple reset cylinder command.
	 */
	public NoParameterCommand getMultipleResetCylinderCylinderReference() {
		return multipleResetCylinderCylinderReference;
	}
	
	/**
	 * Set MSM convenience commands. 
	 */
	public void setMSMConvenienceCommands(final MSMConvenienceCommands _msmConvenienceCommands) {
		msmConvenienceCommands = _msmConvenienceCommands;
	}
	
	/**
	 * Get MSM convenience commands. 
	 */
	public MSMConvenienceCommands getMSMConvenienceCommands() {
		// Returns whatever was injected, possibly null. The MSM commands are set as a whole
		// object, not one by one.
		return msmConvenienceCommands;
	}

}
