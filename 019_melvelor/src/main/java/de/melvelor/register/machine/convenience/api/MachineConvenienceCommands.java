/*
 * Access point for the machine convenience commands, each returned ready to execute without
 * parameters; the MSM commands come as a separate group object.
 */
package de.melvelor.register.machine.convenience.api;

import de.melvelor.register.machine.convenience.impl.MultipleAbortCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

public interface MachineConvenienceCommands {
	
	NoParameterCommand getMultipleUnevenGearRatioCorrection();
	
	NoParameterCommandWithResult<Void> getMultipleSetZeroPosition();
	
	NoParameterCommand getMultipleExecuteAmr();
	
	/**
	 * Three getters return MultipleAbortCommand, so callers can follow its ACTIV/INACTIV status
	 * and abort a running execution by executing it again.
	 */
	MultipleAbortCommand getMultipleAmrStartWebsynchron();
	
	NoParameterCommand getMultipleSetValueToDistance();
	
	NoParameterCommand getMultipleSetValueReset();
	
	NoParameterCommand getMultipleAutoControlMode();
	
	MultipleAbortCommand getMultipleAutoControlModeWebsynchron();
	
	MultipleAbortCommand getMultipleAutoControlModeWebsynchronFixColourDelay();

	NoParameterCommand getMultipleManualControlMode();

	MSMConvenienceCommands getMSMConvenienceCommands();

}
