/*
 * Controller-mapped process data stating whether a digital motor command is running, and its type.
 */
package de.melvelor.register.machine.component.motor.motioncontrol;

/**
 * Mapped to PLC.
 * 
 */
public interface MotorProcessDataTransferObject {

	boolean getIsProcessingDigitalMotorCommand();

	short getProcessedDigitalMotorCommandType();
}
