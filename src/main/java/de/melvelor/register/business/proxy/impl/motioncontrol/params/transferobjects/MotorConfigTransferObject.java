/*
 * Receives the motor configuration flags from MotorConfig.writeTransferObject, which calls each
 * setter exactly once per write.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface MotorConfigTransferObject {
    void setInvertMotorDirection(boolean invertMotorDirection);
    void setLimitSwitchesEnable(boolean limitSwitchesEnable);
    void setLimitSwitchesLevel(boolean limitSwitchesLevel);
    /**
     * Receives the short code from DirectionConstants, not the raw 0 or 1 held in
     * MotorConfigParameter.
     */
    void setReferenceDirection(short referenceDirection);
    void setReferenceSwitchEnable(boolean referenceSwitchEnable);
    void setReferenceSwitchLevel(boolean referenceSwitchLevel);
}
