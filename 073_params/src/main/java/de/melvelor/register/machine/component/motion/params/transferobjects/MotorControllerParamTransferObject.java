/*
 * Defines the target that receives motor controller settings: setters take the plain values, and
 * the two getters hand out nested objects that other writers fill in.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface MotorControllerParamTransferObject {

  /**
   * MotorController passes this result straight to MotorDriverEl2521.writeTransferObject as its
   * target, so it must not return null.
   */
  public MotorEl2521ParamTransferObject getEl2521();

  public BoxIdTransferObject getBoxId();

  public void setMaxPosition(int maxPosition);

  public void setMinPosition(int minPosition);

  public void setAssignedEkrAddress(int assignedEkrAddress);

  public void setMotorType(short motorType);

  public void setRangeEnable(boolean rangeEnable);

  public void setReferenceSwitchPosition(int referenceSwitchPosition);

  public void setReverseDirectionTimeout(short reverseDirectionTimeout);

  public void setTargetWindow(int targetWindow);
}
