/*
 * Holds the motor controller values that MotorController.writeTransferObject reads and copies into
 * a transfer object. Every field is final and set once by the constructor, and only getters are
 * exposed, so an instance does not change after construction.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.domain.config.BoxId;

public class MotorControllerParameter {

  /**
   * Kept as the raw int code; MotorController maps -1 through 8 to type constants and throws for
   * any other value.
   */
  private final int motorType;
  /**
   * Declared short to match setReverseDirectionTimeout, so the value is passed on without
   * conversion.
   */
  private final short reverseDirectionTimeout;
  private final int targetWindow;
  private final boolean rangeEnable;
  private final int minPosition;
  private final int maxPosition;
  private final int referenceSwitchPosition;
  private final BoxId boxId;
  private final MotorDriverEl2521Parameter motorDriverEl2521Parameter;

  /**
   * Performs no validation. Positions and limits are stored exactly as given, and boxId and
   * motorDriverEl2521Parameter are kept as the references passed in, which the writers later read.
   */
  public MotorControllerParameter(final int motorType, final short reverseDirectionTimeout,
      final int targetWindow, final boolean rangeEnable, final int minPosition,
      final int maxPosition, final int referenceSwitchPosition, final BoxId boxId,
      final MotorDriverEl2521Parameter motorDriverEl2521Parameter) {
    this.motorType = motorType;
    this.reverseDirectionTimeout = reverseDirectionTimeout;
    this.targetWindow = targetWindow;
    this.rangeEnable = rangeEnable;
    this.minPosition = minPosition;
    this.maxPosition = maxPosition;
    this.referenceSwitchPosition = referenceSwitchPosition;
    this.boxId = boxId;
    this.motorDriverEl2521Parameter = motorDriverEl2521Parameter;
  }

  public int getMotorType() {
    return motorType;
  }

  public int getTargetWindow() {
    return targetWindow;
  }

  public boolean isRangeEnable() {
    return rangeEnable;
  }

  public int getMinPosition() {
    return minPosition;
  }

  public int getMaxPosition() {
    return maxPosition;
  }

  public int getReferenceSwitchPosition() {
    return referenceSwitchPosition;
  }

  public BoxId getBoxId() {
    return boxId;
  }

  public MotorDriverEl2521Parameter getMotorDriverEl2521Parameter() {
    return motorDriverEl2521Parameter;
  }

  public short getReverseDirectionTimeout() {
    return reverseDirectionTimeout;
  }
}
