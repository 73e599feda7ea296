/*
 * Copies EL2521 driver settings field by field from the parameter object into the driver transfer
 * object, under different names, e.g. control factor fast becomes motor factor velo ctrl fast.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.transferobjects.MotorEl2521ParamTransferObject;

public class MotorDriverEl2521 {
    static void writeTransferObject(MotorDriverEl2521Parameter parameter, MotorEl2521ParamTransferObject transferObject) {

        transferObject.setBaseSpeed(parameter.getBaseSpeed());
        transferObject.setBaseFrequency(parameter.getMotorBaseFrequency());
        transferObject.setMotorFactorVeloCtrlFast(parameter.getControlFactorFast());
        transferObject.setMotorFactorVeloCtrlSlow(parameter.getControlFactorSlow());
        transferObject.setMotorFactorVeloPresetFast(parameter.getPresetFactorFast());
        transferObject.setMotorFactorVeloPresetSlow(parameter.getPresetFactorSlow());
        // The ramp flag and the two ramp values are copied independently, so frequency and
        // acceleration are written even when ramping is off.
        transferObject.setOperateInRampingMode(parameter.isActivateRampFunction());
        transferObject.setRampingStartStopFrequencyHz(parameter.getRampFunctionStartStopFrequencyHz());
        transferObject.setRampingAccelerationHzPerMs(parameter.getRampFunctionAccelerationHzPerMs());
    }
}
