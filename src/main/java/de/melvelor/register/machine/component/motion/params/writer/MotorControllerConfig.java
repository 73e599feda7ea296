/*
 * Public entry point that forwards unchanged to the package-private MotorConfig writer, so code
 * outside this package can fill a MotorConfigTransferObject.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorConfigTransferObject;

public class MotorControllerConfig {

    public static void writeTransferObject(final DirectionConstants directionConstants, final MotorConfigParameter motorConfigParameter,
        final MotorConfigTransferObject transferObject) {
        MotorConfig.writeTransferObject(directionConstants, motorConfigParameter, transferObject);
    }
}
