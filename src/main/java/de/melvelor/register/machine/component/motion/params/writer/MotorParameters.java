/*
 * Top-level writer that fills a motor parameters transfer object in two steps from one
 * MotorParametersBin. Controller parameters go into its param part, then feedback configuration
 * into its config part.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.constants.FeedbackTypeConstants;
import de.melvelor.register.machine.component.motion.params.constants.TypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;

public class MotorParameters {

    public static void writeTransferObject(final TypeConstants typeConstants, final FeedbackTypeConstants feedbackTypeConstants, final int canOpenPort,
        final MotorParametersBin motorParametersBin, final MotorParametersTransferObject transferObject) {
        // Runs before the feedback step, so an unknown motor type throws and the feedback type is
        // never written.
        MotorController.writeTransferObject(typeConstants, canOpenPort, motorParametersBin, transferObject.getParam());
        MotorControllerFeedback.writeTransferObject(feedbackTypeConstants, motorParametersBin, transferObject.getConfig());
    }
}
