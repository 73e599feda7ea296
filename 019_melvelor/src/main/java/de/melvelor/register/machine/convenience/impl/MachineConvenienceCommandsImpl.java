/*
 * Holds the convenience commands as a bean filled through setters and hands them out through the
 * interface getters. Nothing is built, connected or checked here: each getter returns whatever its
 * setter stored, which is null until that setter has run, and no code in this class calls connect
 * on the commands.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.register.machine.convenience.api.MSMConvenienceCommands;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machine.convenience.impl.gearratiocorrection.MultipleGearRatioCorrectionCommand;
import de.melvelor.register.machine.convenience.impl.setzeroposition.MultipleSetZeroPositionCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

public class MachineConvenienceCommandsImpl implements MachineConvenienceCommands {
	/**
	 * Kept under its concrete type, and the getter returns it as such; that compiles only because
	 * the type is also a NoParameterCommand, the return type the interface declares.
	 */
	private MultipleGearRatioCorrectionCommand multipleGearRatioCorrection;
	private MultipleSetZeroPositionCommand multipleSetZeroPosition;
	/**
	 * The MultipleCommand fields run their execution synchronously on the caller's thread and are
	 * exposed only through the NoParameterCommand view.
	 */
	private MultipleCommand multipleExecuteAmr;
	/**
	 * The MultipleAbortCommand fields are returned with their concrete type, so callers can reach
	 * the status listenable and the start-or-abort toggle.
	 */
	private MultipleAbortCommand multipleAmrWebsynchron;
	private MultipleCommand multipleSetValueToDistance;
	private MultipleCommand multipleSetValueReset;
	private MultipleCommand multipleAutoControlMode;
	private MultipleAbortCommand multipleAutoControlModeWebsynchron;
	private MultipleAbortCommand multipleAutoControlModeWebsynchronFixColourDelay;
	private MultipleCommand multipleManualControlMode;
	/**
	 * The MSM commands arrive as one group object, set and returned as a whole.
	 */
	private MSMConvenienceCommands msmConvenienceCommands;
	
	
	/**
	 * The setter is named after the interface getter, not after the field it fills.
	 */
	public void setMultipleUnevenGearRatioCorrection(
			MultipleGearRatioCorrectionCommand multipleUnevenGearRatioCorrection) {
		this.multipleGearRatioCorrection = multipleUnevenGearRatioCorrection;
	}

	public MultipleGearRatioCorrectionCommand getMultipleUnevenGearRatioCorrection() {
		return multipleGearRatioCorrection;
	}

	public void setMultipleSetZeroPosition(
			MultipleSetZeroPositionCommand multipleSetZeroPosition) {
		this.multipleSetZeroPosition = multipleSetZeroPosition;
	}

	/**
	 * Stored as MultipleSetZeroPositionCommand but exposed only through the
	 * NoParameterCommandWithResult<Void> view.
	 */
	public NoParameterCommandWithResult<Void> getMultipleSetZeroPosition() {
		return multipleSetZeroPosition;
	}

	public void setMultipleExecuteAmr(MultipleCommand multipleExecuteAmr) {
		this.multipleExecuteAmr = multipleExecuteAmr;
	}

	public NoParameterCommand getMultipleExecuteAmr() {
		return multipleExecuteAmr;
	}

	/**
	 * Named after the AmrStartWebsynchron getter although it fills the multipleAmrWebsynchron
	 * field.
	 */
	public void setMultipleAmrStartWebsynchron(MultipleAbortCommand multipleAmrWebsynchron) {
		this.multipleAmrWebsynchron = multipleAmrWebsynchron;
	}

	public MultipleAbortCommand getMultipleAmrStartWebsynchron() {
		return multipleAmrWebsynchron;
	}

	public void setMultipleSetValueToDistance(
			MultipleCommand multipleSetValueToDistance) {
		this.multipleSetValueToDistance = multipleSetValueToDistance;
	}

	public NoParameterCommand getMultipleSetValueToDistance() {
		return multipleSetValueToDistance;
	}

	public void setMultipleSetValueReset(MultipleCommand multipleSetValueReset) {
		this.multipleSetValueReset = multipleSetValueReset;
	}

	public NoParameterCommand getMultipleSetValueReset() {
		return multipleSetValueReset;
	}

	public void setMultipleAutoControlMode(
			MultipleCommand multipleAutoControlMode) {
		this.multipleAutoControlMode = multipleAutoControlMode;
	}

	public NoParameterCommand getMultipleAutoControlMode() {
		return multipleAutoControlMode;
	}

	public void setMultipleAutoControlModeWebsynchron(
			MultipleAbortCommand multipleAutoControlModeWebsynchron) {
		this.multipleAutoControlModeWebsynchron = multipleAutoControlModeWebsynchron;
	}

	public MultipleAbortCommand getMultipleAutoControlModeWebsynchron() {
		return multipleAutoControlModeWebsynchron;
	}
	
	public void setMultipleAutoControlModeWebsynchronFixColourDelay(
			MultipleAbortCommand multipleAutoControlModeWebsynchronFixColourDelay) {
		this.multipleAutoControlModeWebsynchronFixColourDelay = multipleAutoControlModeWebsynchronFixColourDelay;
	}

	public MultipleAbortCommand getMultipleAutoControlModeWebsynchronFixColourDelay() {
		return multipleAutoControlModeWebsynchronFixColourDelay;
	}

	public void setMultipleManualControlMode(
			MultipleCommand multipleManualControlMode) {
		this.multipleManualControlMode = multipleManualControlMode;
	}

	public NoParameterCommand getMultipleManualControlMode() {
		return multipleManualControlMode;
	}

	public void setMSMConvenienceCommands(MSMConvenienceCommands msmConvenienceCommands) {
		this.msmConvenienceCommands = msmConvenienceCommands;
	}

	public MSMConvenienceCommands getMSMConvenienceCommands() {
		return msmConvenienceCommands;
	}

}
