package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.api.MSMConvenienceCommands;

/**
 * Implementation of MachineConvenience MachineStateManager specific commands.
 */
public class MachineConvenienceMSMCommandsImpl implements MSMConvenienceCommands {

	/**
	 * Each MSM mode switch is a MultipleCommand, so it runs for all print units of the workers.
	 * The getters only expose it as NoParameterCommand, and each field stays null until its setter
	 * has been called.
	 */
	private MultipleCommand multipleMSMAuto;
	private MultipleCommand multipleMSMFix;
	private MultipleCommand multipleMSMSequential;
	
	/**
	 * Set command to set MachineStateManager to auto
	 */
	public void setMultipleMSMAuto(final MultipleCommand _multipleMSMAuto) {
		multipleMSMAuto = _multipleMSMAuto;
	}
	
	/**
	 * Get command to set MachineStateManager to auto
	 */
	public NoParameterCommand getMultipleMSMAuto() {
		return multipleMSMAuto;
	}
	
	/**
	 * Set command to set MachineStateManager to automatic with fix delay at print data change
	 */
	public void setMultipleMSMFix(final MultipleCommand _multipleMSMFix) {
		multipleMSMFix = _multipleMSMFix;
	}
	
	/**
	 * Get command to set MachineStateManager to automatic with fix delay at print data change
	 */
	public NoParameterCommand getMultipleMSMFix() {
		return multipleMSMFix;
	}
	
	/**
	 * Set command to set MachineStateManager to manual sequential set print data mode
	 */
	public void setMultipleMSMSequential(final MultipleCommand _multipleMSMSequential) {
		multipleMSMSequential = _multipleMSMSequential;
	}
	
	/**
	 * Get command to set MachineStateManager to manual sequential set print data mode
	 */
	public NoParameterCommand getMultipleMSMSequential() {
		return multipleMSMSequential;
	}

}
