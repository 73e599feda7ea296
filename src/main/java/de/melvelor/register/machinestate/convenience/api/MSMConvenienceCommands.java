package de.melvelor.register.machinestate.convenience.api;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Interface for machine convenience MachineStateManager specific commands.
 */
//NOSONAR - (Not a Service-Provider-Interface)
public interface MSMConvenienceCommands {
	
	/**
	 * MachineStateManager has to be changed automatic
	 */
	NoParameterCommand getMultipleMSMAuto();
	/**
	 * MachineStateManager has to be changed for fix deleay
	 */
	NoParameterCommand getMultipleMSMFix();
	/**
	 * MachineStateManager has to be changed fur manually sequential printing
	 */
	NoParameterCommand getMultipleMSMSequential();
}
