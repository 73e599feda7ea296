package de.melvelor.register.machine.component.traversebar.impl;

/**
 * This interface declares the data representation in the PLC's memory.
 *
 */
public interface TraverseMotorProcessDataTransferObject {

	/**
	 * Read-only view of the motor process data variable. Its handler is registered in
	 * TraversebarImpl.changed.
	 */
	boolean getIsProcessingDigitalMotorCommand();
	
	short getProcessedDigitalMotorCommandType();
	
}
