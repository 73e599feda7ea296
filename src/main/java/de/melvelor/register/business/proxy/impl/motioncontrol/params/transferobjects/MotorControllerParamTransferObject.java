/*
 * Receives the motor controller settings; its two getters supply the nested targets for the EL2521
 * driver writer and the box id writer.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;

public interface MotorControllerParamTransferObject {

    MotorEl2521ParamTransferObject getEl2521();

    BoxIdTransferObject getBoxId();

    void setMaxPosition(int maxPosition);
    void setMinPosition(int minPosition);
    /**
     * Receives the TypeConstants code chosen by MotorController.determineMotorType, not the raw
     * int motor type.
     */
    void setMotorType(short motorType);
    void setRangeEnable(boolean rangeEnable);
    void setReferenceSwitchPosition(int referenceSwitchPosition);
    void setReverseDirectionTimeout(short reverseDirectionTimeout);
    void setTargetWindow(int targetWindow);

}
