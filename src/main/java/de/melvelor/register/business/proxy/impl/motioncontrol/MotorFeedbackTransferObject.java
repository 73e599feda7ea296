/*
 * Read-only view of motor feedback: position data, digital command state and type, output
 * direction and a moving flag.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

public interface MotorFeedbackTransferObject {

	MotorPositionFeedbackTransferObject getMotorOutputFeedback();
	
	boolean getIsProcessingDigitalMotorCommand();

	short  getProcessedDigitalMotorCommandType();
	
	short getMotorOutputDirection();
	
	boolean getMotorIsMoving();
	
}
