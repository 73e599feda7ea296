/*
 * Groups the auto, fix and sequential MSM commands, each handed out as a parameterless command.
 */
package de.melvelor.register.machine.convenience.api;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public interface MSMConvenienceCommands {
	
	NoParameterCommand getMultipleMSMAuto();

	NoParameterCommand getMultipleMSMFix();
	
	NoParameterCommand getMultipleMSMSequential();

}
