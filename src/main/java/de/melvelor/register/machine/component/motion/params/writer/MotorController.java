/*
 * Fills a motor controller parameter transfer object from a MotorParametersBin. The integer motor
 * type is translated into a TypeConstants value. Timeouts, target window, range flag, positions
 * and reference switch position are then copied, and the caller's CANopen port is stored as the
 * assigned address. Nested EL2521 driver and box-id parts go to their own writers. MotorParameters
 * calls this as the first of its two steps.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;
import de.melvelor.register.machine.component.motion.params.constants.TypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorControllerParamTransferObject;

import org.apache.log4j.Logger;

public class MotorController {

    private static final Logger log = Logger.getLogger(MotorController.class);

    static void writeTransferObject(final TypeConstants typeConstants, final int canOpenPort, final MotorParametersBin motorParametersBin,
        final MotorControllerParamTransferObject transferObject) {
        // The motor type is resolved first, so an unknown code throws before any other field of
        // the transfer object is written.
        transferObject.setMotorType(determineMotorType(typeConstants, motorParametersBin));

        transferObject.setReverseDirectionTimeout(motorParametersBin.getMotorControllerParameter().getReverseDirectionTimeout());
        transferObject.setEnableDelayTimeout(motorParametersBin.getMotorControllerParameter().getEnableDelayTimeout());
        transferObject.setTargetWindow(motorParametersBin.getMotorControllerParameter().getTargetWindow());
        transferObject.setRangeEnable(motorParametersBin.getMotorControllerParameter().isRangeEnable());

        transferObject.setMinPosition(motorParametersBin.getMotorControllerParameter().getMinPosition());
        transferObject.setMaxPosition(motorParametersBin.getMotorControllerParameter().getMaxPosition());
        // The port comes straight from the caller, not from the parameter bin.
        transferObject.setAssignedEkrAddress(canOpenPort);

        transferObject.setReferenceSwitchPosition(motorParametersBin.getMotorControllerParameter().getReferenceSwitchPosition());

        // Driver values are written into the sub-object the transfer object already holds; none is
        // created here.
        MotorDriverEl2521.writeTransferObject(motorParametersBin.getMotorControllerParameter().getMotorDriverEl2521Parameter(),
            transferObject.getEl2521());

        BoxIdWriter.writeTransferObject(motorParametersBin.getMotorControllerParameter().getBoxId(), transferObject.getBoxId());
    }

    /**
     * Codes -1 through 8 each map to one TypeConstants getter, e.g. 4 yields getStepper() and -1
     * yields getNone().
     */
    private static short determineMotorType(final TypeConstants typeConstants, final MotorParametersBin motorParametersBin) {
        switch (motorParametersBin.getMotorControllerParameter().getMotorType()) {
        case -1:
            return typeConstants.getNone();
        case 0:
            return typeConstants.getElr();
        case 1:
            return typeConstants.getStatic();
        case 2:
            return typeConstants.getStaticDir();
        case 3:
            return typeConstants.getQuadratur();
        case 4:
            return typeConstants.getStepper();
        case 5:
            return typeConstants.getStepperDir();
        case 6:
            return typeConstants.getBusType();
        case 7:
            return typeConstants.getEKRRegisterControlType();
        case 8:
            return typeConstants.getEKRAutomaticType();
        // Codes outside -1 to 8 are logged at fatal level and rejected with
        // IllegalArgumentException, leaving the transfer object untouched.
        default:
            final String errMsg = "Unknown motor type " + motorParametersBin.getMotorControllerParameter().getMotorType();
            log.fatal(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
    }
}
