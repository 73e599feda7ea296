/*
 * Entry point for writing one motor's parameters from a MotorParametersBin into a
 * MotorParametersTransferObject. It fills the param part first and the config part second. The
 * constants objects it receives supply the codes that the nested writers map the stored ints onto.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.FeedbackTypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.TypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;

public class MotorParameters {

    /**
     * Only public writer in this chain; the nested writers are package private and reached through
     * here.
     */
    public static void writeTransferObject(final TypeConstants typeConstants, final FeedbackTypeConstants feedbackTypeConstants, final DirectionConstants directionConstants, final MotorParametersBin parameters, final MotorParametersTransferObject transferObject) {
        // Runs before the config writer, so an unknown motor type throws before any config field
        // is written.
        MotorController.writeTransferObject( typeConstants, parameters, transferObject.getParam() );
        MotorControllerConfig.writeTransferObject(feedbackTypeConstants, directionConstants, parameters, transferObject.getConfig() );

    }

}
