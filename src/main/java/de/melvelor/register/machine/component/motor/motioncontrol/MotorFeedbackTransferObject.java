/*
 * Controller-mapped view of one motor's feedback, giving its current position.
 */
package de.melvelor.register.machine.component.motor.motioncontrol;

/**
 * Mapped to PLC.
 * 
 */
public interface MotorFeedbackTransferObject {

	int getCurrentPosition();
}
