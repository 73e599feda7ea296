/*
 * Bean holding the three MSM commands, filled through setters and returned through the
 * MSMConvenienceCommands getters; each getter returns null until its setter has run.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.register.machine.convenience.api.MSMConvenienceCommands;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class MachineConvenienceMSMCommandsImpl implements MSMConvenienceCommands {
	
	/**
	 * Each field is a MultipleCommand, so executing it runs synchronously and throws
	 * MachineException unless it is connected and its workers report ENABLED.
	 */
	private MultipleCommand multipleMSMAuto;
	private MultipleCommand multipleMSMFix;
	private MultipleCommand multipleMSMSequential;
	
	public void setMultipleMSMAuto(MultipleCommand multipleMSMAuto) {
		this.multipleMSMAuto = multipleMSMAuto;
	}

	public NoParameterCommand getMultipleMSMAuto() {
		return multipleMSMAuto;
	}

	public void setMultipleMSMFix(MultipleCommand multipleMSMFix) {
		this.multipleMSMFix = multipleMSMFix;
	}

	public NoParameterCommand getMultipleMSMFix() {
		return multipleMSMFix;
	}

	public void setMultipleMSMSequential(MultipleCommand multipleMSMSequential) {
		this.multipleMSMSequential = multipleMSMSequential;
	}

	public NoParameterCommand getMultipleMSMSequential() {
		return multipleMSMSequential;
	}

}
