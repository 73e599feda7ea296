/*
 * Takes the feedback configuration part of a controller config transfer object and hands it, with
 * the constants and parameter bin, to MotorFeedbackConfig; MotorParameters invokes this second.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.constants.FeedbackTypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorControllerConfigTransferObject;

public class MotorControllerFeedback {

    static void writeTransferObject(final FeedbackTypeConstants feedbackTypeConstants, final MotorParametersBin motorParametersBin,
        final MotorControllerConfigTransferObject transferObject) {
        MotorFeedbackConfig.writeTransferObject(feedbackTypeConstants, motorParametersBin, transferObject.getFeedbackConfig());
    }
}
