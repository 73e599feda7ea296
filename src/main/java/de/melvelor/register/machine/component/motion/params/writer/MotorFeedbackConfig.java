/*
 * Sets the feedback type on a feedback config transfer object by translating the bin's integer
 * feedback code into a FeedbackTypeConstants value.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.constants.FeedbackTypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorFeedbackConfigTransferObject;

public class MotorFeedbackConfig {
    static void writeTransferObject(FeedbackTypeConstants feedbackTypeConstants, MotorParametersBin motorParametersBin,
        MotorFeedbackConfigTransferObject transferObject) {

        // Code 0 selects the absolute encoder constant and 1 the simulated encoder constant.
        switch (motorParametersBin.getFeedbackType()) {
        case 0:
            transferObject.setFeedbackType(feedbackTypeConstants.getAbsoluteEncoder());
            break;
        case 1:
            transferObject.setFeedbackType(feedbackTypeConstants.getSimulateEncoder());
            break;
        // Any other code leaves the transfer object's existing feedback type as it was; unlike the
        // motor type mapping, nothing is logged or thrown.
        default:
            break;
        }
    }
}
