package de.melvelor.register.machinestate.convenience.api;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;

/**
 * Interface for machine convenience commands.
 */
//NOSONAR - (Not a Service-Provider-Interface)
public interface MachineConvenienceCommands {
	/**
	 * Computes the correction for a gear ratio of a machine that is not an even number and configures the value.
	 */
	NoParameterCommand getMultipleUnevenGearRatioCorrection();

	/**
	 * Computes and set the value for the cylinder zero position.
	 */
	NoParameterCommandWithResult<Void> getMultipleSetZeroPosition();

	/**
	 * Changes print data at the machine.
	 */
	NoParameterCommand getMultipleExecuteAmr();
	
	/**
	 * Changes print data at the machine. This will be done delayed and websynchron. It requires that the machine provides
	 * that information about the speed in production.
	 */
	MultipleAbortCommand getMultipleAmrStartWebsynchron();
	
	/**
	 * Changes print data at the machine.
	 */
	NoParameterCommand getMultipleSetValueToDistance();
	
	/**
	 * Reference-Control-Unit can be resetted
	 */
	NoParameterCommand getMultipleSetValueReset();
	
	/**
	 * Automatic mode for ColourControlUnit.
	 */
	NoParameterCommand getMultipleAutoControlMode();

	/**
	 * Automatic mode for colour control unit. Every printed unit will produce an own set of print data changes. 
	 * This will be done delayed and websynchron. It requires that the machine way provides that information.
	 */
	MultipleAbortCommand getMultipleAutoControlModeWebsynchron();

	/**
	 * Automatic mode for colour control unit. Every printed unit will produce an own set of print data changes. 
	 * This will be done delayed and websynchron. It expects no speed information.
	 */
	MultipleAbortCommand getMultipleAutoControlModeWebsynchronFixColourDelay();
	
	/**
	 * Manual mode for ColourControlUnit.
	 */
	NoParameterCommand getMultipleManualControlMode();
	
	/**
	 * Reset ReferenceProvider and ColourControlUnit.
	 */
	NoParameterCommand getMultipleResetCylinderCylinderReference();
	
	/**
	 * Gives access to the MachineStateManager specific commands, which are grouped in their own
	 * interface. The implementation here only returns what was injected through its setter, so the
	 * result is null until that setter has been called.
	 */
	MSMConvenienceCommands getMSMConvenienceCommands();
}
