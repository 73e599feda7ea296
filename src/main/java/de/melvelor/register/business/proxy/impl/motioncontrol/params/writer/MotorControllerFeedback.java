/*
 * Forwards the feedback part of a motor controller config transfer object into a motor parameter
 * binary, leaving all the writing to MotorFeedbackConfig.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorControllerConfigTransferObject;

public class MotorControllerFeedback {
	/**
	 * Package-private entry point; the feedback type constants are passed through to
	 * MotorFeedbackConfig unchanged.
	 */
	static void writeTransferObject(FeedbackTypeConstants feedbackTypeConstants, MotorParametersBin motorParameterBin, MotorControllerConfigTransferObject transferObject){
		MotorFeedbackConfig.writeTransferObject(feedbackTypeConstants, motorParameterBin, transferObject.getFeedbackConfig());
	}
}
