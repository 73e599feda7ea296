/*
 * Immutable holder for the EL2521 driver settings, created once through the constructor and read
 * by MotorDriverEl2521.writeTransferObject. That writer copies each getter's value into the setter
 * of the same type on the transfer object, so changing a field's type here also changes which
 * setter overload must exist there.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

public class MotorDriverEl2521Parameter {

	/**
	 * The only int among the speed and frequency values besides the ramp start and stop frequency;
	 * the others are shorts.
	 */
	private final int baseSpeed;
	private final short motorBaseFrequency;
	/**
	 * The fast and slow control factors and the preset factors below are passed separately to four
	 * distinct transfer object setters.
	 */
	private final short controlFactorFast;
	private final short controlFactorSlow;
	private final short presetFactorFast;
	private final short presetFactorSlow;
	/**
	 * Field names keep the is prefix; the getters of the same name read them directly.
	 */
	private final boolean isOperateInNegativeLogicMode;
	private final boolean isActivateRampFunction;
	/**
	 * Unit is Hz per the name, while the acceleration below is Hz per ms, both copied without
	 * conversion.
	 */
	private final int rampFunctionStartStopFrequencyHz;
	private final short rampFunctionAccelerationHzPerMs;
	
	/**
	 * Stores the values as given with no range checks, so any int or short the caller supplies
	 * reaches the transfer object unchanged.
	 */
	public MotorDriverEl2521Parameter(final int baseSpeed,
									  final short motorBaseFrequency,
									  final short controlFactorFast,
									  final short controlFactorSlow,
									  final short presetFactorFast,
									  final short presetFactorSlow,
									  final boolean isOperateInNegativeLogicMode,
									  final boolean isActivateRampFunction,
									  final int rampFunctionStartStopFrequencyHz,
									  final short rampFunctionAccelerationHzPerMs) 
	{
		this.baseSpeed = baseSpeed;
		this.motorBaseFrequency = motorBaseFrequency;
		this.controlFactorFast = controlFactorFast;
		this.controlFactorSlow = controlFactorSlow;
		this.presetFactorFast = presetFactorFast;
		this.presetFactorSlow = presetFactorSlow;
		this.isOperateInNegativeLogicMode = isOperateInNegativeLogicMode;
		this.isActivateRampFunction = isActivateRampFunction;
		this.rampFunctionStartStopFrequencyHz = rampFunctionStartStopFrequencyHz;
		this.rampFunctionAccelerationHzPerMs = rampFunctionAccelerationHzPerMs;
	}

	public int getBaseSpeed() {
		return baseSpeed;
	}

	public short getMotorBaseFrequency() {
		return motorBaseFrequency;
	}

	public short getControlFactorFast() {
		return controlFactorFast;
	}

	public short getControlFactorSlow() {
		return controlFactorSlow;
	}

	public short getPresetFactorFast() {
		return presetFactorFast;
	}

	public short getPresetFactorSlow() {
		return presetFactorSlow;
	}

	public boolean isOperateInNegativeLogicMode() {
		return isOperateInNegativeLogicMode;
	}

	public boolean isActivateRampFunction() {
		return isActivateRampFunction;
	}

	public int getRampFunctionStartStopFrequencyHz() {
		return rampFunctionStartStopFrequencyHz;
	}

	public short getRampFunctionAccelerationHzPerMs() {
		return rampFunctionAccelerationHzPerMs;
	}

}
