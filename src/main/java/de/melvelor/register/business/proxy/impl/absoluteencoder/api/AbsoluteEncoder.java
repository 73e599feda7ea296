package de.melvelor.register.business.proxy.impl.absoluteencoder.api;

import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;

/**
 * The getters return commands without running them; the caller executes them, each under its own
 * precondition.
 */
public interface AbsoluteEncoder {
	
	/**
	 * Kommando auszuführen um die Parameter an den Sensor zu übermitteln.
	 * Der Sensor muss für diesen Vorgang nicht im Registrierprozess sein.
	 */
	public NoParameterCommand getParametrizeCommand();
	
	
	/**
	 * Kommando auszuführen um den Sensor zu initialisieren. 
	 * Das Absolute Messsystem muss sich dafür im Registrierprozess befinden.
	 */
	public NoParameterCommand getPresetCommand();
	
	public MountPoint getMountPoint();
	
	public int getPlcIndex();
}
