/*
 * Writes the feedback type code into a MotorFeedbackConfigTransferObject, translating the stored
 * int through FeedbackTypeConstants.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorFeedbackConfigTransferObject;

public class MotorFeedbackConfig {

	static void writeTransferObject(final FeedbackTypeConstants feedbackTypeConstants, final MotorParametersBin motorParametersBin, final MotorFeedbackConfigTransferObject transferObject) {
		// 0 selects getAbsoluteEncoder() and 1 selects getSimulateEncoder(); for any other value
		// no setter is called, so the transfer object keeps whatever feedback type it already
		// held, and nothing is logged or thrown.
		switch (motorParametersBin.getFeedbackType()) {
			case 0:
				transferObject.setFeedbackType(feedbackTypeConstants.getAbsoluteEncoder());
				break;
			case 1:
				transferObject.setFeedbackType(feedbackTypeConstants.getSimulateEncoder());
				break;
		}
	}

}
