/*
 * Maps motor configuration parameters onto a motor configuration transfer object. Five boolean
 * flags are copied directly, and the integer reference direction code is translated into a
 * caller-supplied direction constant. The entry point is package-private and is reached from
 * outside through MotorControllerConfig.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorConfigTransferObject;

import org.apache.log4j.Logger;

public class MotorConfig {

    private static final Logger log = Logger.getLogger(MotorConfig.class);

    static void writeTransferObject(final DirectionConstants directionConstants, final MotorConfigParameter motorConfigParameter,
        final MotorConfigTransferObject transferObject) {
        transferObject.setInvertMotorDirection(motorConfigParameter.isInvertMotorDirection());
        transferObject.setLimitSwitchesEnable(motorConfigParameter.isLimitSwitchesEnable());
        transferObject.setLimitSwitchesLevel(motorConfigParameter.isLimitSwitchesLevel());
        // The direction is resolved after three flags are already set, so an invalid code throws
        // with those three applied and the two reference switch flags unwritten.
        transferObject.setReferenceDirection(determineReferenceDirection(directionConstants, motorConfigParameter));
        transferObject.setReferenceSwitchEnable(motorConfigParameter.isReferenceSwitchEnable());
        transferObject.setReferenceSwitchLevel(motorConfigParameter.isReferenceSwitchLevel());
    }

    /**
     * Code 0 yields the caller's forward constant and 1 its backward constant; the short written
     * therefore comes from DirectionConstants, not from the code.
     */
    private static short determineReferenceDirection(final DirectionConstants directionConstants, final MotorConfigParameter motorConfigParameter) {
        switch (motorConfigParameter.getReferenceDirection()) {
        case 0:
            return directionConstants.getForward();
        case 1:
            return directionConstants.getBackward();
        // Any other code, e.g. 2 or -1, is logged at fatal level and rejected with
        // IllegalArgumentException.
        default:
            final String errMsg = "Invalid value for reference direction detected: " + motorConfigParameter.getReferenceDirection();
            log.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
    }
}
