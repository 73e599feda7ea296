/*
 * Copies one motor controller's settings from a MotorParametersBin into a
 * MotorControllerParamTransferObject. The raw motor type code is translated into a value from the
 * supplied TypeConstants. The CANopen port argument becomes the assigned EKR address. The EL2521
 * driver settings and the box id are handed to their own writers, which receive the nested objects
 * returned by the transfer object's getters. An unrecognised motor type is logged as fatal and
 * raised as an IllegalArgumentException.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;
import de.melvelor.register.machine.component.motion.params.constants.TypeConstants;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorControllerParamTransferObject;

import org.apache.log4j.Logger;

/**
 * Writes all parameters particular to a motor controller.
 */
public class MotorController {

  private static final Logger log = Logger.getLogger(MotorController.class);

  /**
   * Writes the motor controller parameters of motorParametersBin into transferObject
   */
  static void writeTransferObject(final TypeConstants typeConstants, final int canOpenPort,
      final MotorParametersBin motorParametersBin,
      final MotorControllerParamTransferObject transferObject) {
    // The argument is evaluated before the setter runs, so an unknown motor type throws before any
    // field of transferObject has been written.
    transferObject.setMotorType(determineMotorType(typeConstants, motorParametersBin));
    transferObject.setReverseDirectionTimeout(
        motorParametersBin.getMotorControllerParameter().getReverseDirectionTimeout());
    transferObject.setTargetWindow(motorParametersBin.getMotorControllerParameter().getTargetWindow());
    transferObject.setRangeEnable(motorParametersBin.getMotorControllerParameter().isRangeEnable());
    transferObject.setMinPosition(motorParametersBin.getMotorControllerParameter().getMinPosition());
    transferObject.setMaxPosition(motorParametersBin.getMotorControllerParameter().getMaxPosition());
    // This value comes from the caller's canOpenPort, not from the bin, so the same parameters can
    // be assigned to different ports.
    transferObject.setAssignedEkrAddress(canOpenPort);
    transferObject.setReferenceSwitchPosition(
        motorParametersBin.getMotorControllerParameter().getReferenceSwitchPosition()
    );
    // Both delegations write into objects owned by transferObject, so its getEl2521 and getBoxId
    // must already return usable instances.
    MotorDriverEl2521.writeTransferObject(
        motorParametersBin.getMotorControllerParameter().getMotorDriverEl2521Parameter(),
        transferObject.getEl2521()
    );
    BoxIdWriter.writeTransferObject(
        motorParametersBin.getMotorControllerParameter().getBoxId(),
        transferObject.getBoxId()
    );
  }

  /**
   * Returns the corresponding type constants
   */
  private static short determineMotorType(final TypeConstants typeConstants,
      final MotorParametersBin motorParametersBin) {
    // Raw codes run from -1 to 8, and each maps to one constant. For example, a stored 3 returns
    // typeConstants.getQuadratur() and a stored -1 returns getNone().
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
      // Any code outside -1..8, for example 9 or -2, ends here. The message carries the bad code,
      // it is logged as fatal, and the exception propagates out of writeTransferObject.
      default:
        String errMsg =
            "Unknown motor type " + motorParametersBin.getMotorControllerParameter()
                .getMotorType();
        log.fatal(errMsg);
        throw new IllegalArgumentException(errMsg);
    }
  }

}
