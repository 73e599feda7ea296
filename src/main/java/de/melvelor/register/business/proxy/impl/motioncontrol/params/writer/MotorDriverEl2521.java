/*
 * Copies all ten EL2521 driver settings from a MotorDriverEl2521Parameter into a
 * MotorEl2521ParamTransferObject, one setter per value, with no checks or conversion.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorEl2521ParamTransferObject;

public class MotorDriverEl2521 {

	/**
	 * The parameter must not be null, because every line dereferences it; no value is validated or
	 * converted.
	 */
	static void writeTransferObject(final MotorDriverEl2521Parameter parameter, final MotorEl2521ParamTransferObject transferObject) {
		transferObject.setBaseSpeed(parameter.getBaseSpeed());
		// The names differ but the value is the same: motorBaseFrequency becomes baseFrequency.
		transferObject.setBaseFrequency(parameter.getMotorBaseFrequency());
		// The control factors feed the VeloCtrl setters, and the preset factors on the following
		// lines feed the VeloPreset setters.
		transferObject.setMotorFactorVeloCtrlFast(parameter.getControlFactorFast());
		transferObject.setMotorFactorVeloCtrlSlow(parameter.getControlFactorSlow());
		transferObject.setMotorFactorVeloPresetFast(parameter.getPresetFactorFast());
		transferObject.setMotorFactorVeloPresetSlow(parameter.getPresetFactorSlow());
		transferObject.setOperateInNegativeLogicMode(parameter.isOperateInNegativeLogicMode());
		// The ramp function flag becomes the ramping mode flag on the transfer object.
		transferObject.setOperateInRampingMode(parameter.isActivateRampFunction());
		transferObject.setRampingStartStopFrequencyHz(parameter.getRampFunctionStartStopFrequencyHz());
		transferObject.setRampingAccelerationHzPerMs(parameter.getRampFunctionAccelerationHzPerMs());
	}

}
