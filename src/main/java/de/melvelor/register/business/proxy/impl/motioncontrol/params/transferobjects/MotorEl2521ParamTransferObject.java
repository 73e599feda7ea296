/*
 * Receives the EL2521 driver settings, one setter call each from
 * MotorDriverEl2521.writeTransferObject.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface MotorEl2521ParamTransferObject {

    void setBaseSpeed(int baseSpeed);
    void setBaseFrequency(short baseFrequency);
    void setMotorFactorVeloCtrlFast(short motorFactorVeloCtrlFast);
    void setMotorFactorVeloCtrlSlow(short motorFactorVeloCtrlSlow);
    void setMotorFactorVeloPresetFast(short motorFactorVeloPresetFast);
    void setMotorFactorVeloPresetSlow(short motorFactorVeloPresetSlow);
    void setOperateInNegativeLogicMode(boolean operateInNegativeLogicMode);
    /**
     * Filled from MotorDriverEl2521Parameter.isActivateRampFunction, whose name differs from this
     * setter's.
     */
    void setOperateInRampingMode(boolean operateInRampingMode);
    /**
     * Takes an int, while the ramp acceleration below takes a short, matching the field types in
     * MotorDriverEl2521Parameter.
     */
    void setRampingStartStopFrequencyHz(int startStopFrequencyHz);
    void setRampingAccelerationHzPerMs(short accelerationHzPerMs);

}
