/*
 * Fills both halves of a MotorControllerConfigTransferObject, writing the motor config first and
 * the feedback config second.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorControllerConfigTransferObject;

public class MotorControllerConfig {

       static void writeTransferObject(final FeedbackTypeConstants feedbackTypeConstants, final DirectionConstants directionConstants, final MotorParametersBin motorParametersBin, MotorControllerConfigTransferObject transferObject) {
            // Runs first, so an invalid reference direction throws here before the feedback type
            // is written.
            MotorConfig.writeTransferObject(directionConstants, motorParametersBin, transferObject.getMotorConfig());
            // Writes into the object from getFeedbackConfig(); source values other than 0 or 1
            // leave that object untouched.
            MotorFeedbackConfig.writeTransferObject(feedbackTypeConstants, motorParametersBin, transferObject.getFeedbackConfig() );
        }
    
}
