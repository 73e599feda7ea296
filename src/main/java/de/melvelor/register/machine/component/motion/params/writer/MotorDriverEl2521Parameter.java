/*
 * Immutable settings for the EL2521 driver writer: base speed and frequency, fast and slow control
 * and preset factors, a logic mode flag, ramp activation, and ramp start/stop frequency and
 * acceleration. Values are fixed at construction.
 */
package de.melvelor.register.machine.component.motion.params.writer;

public class MotorDriverEl2521Parameter {
    private final int baseSpeed;
    /**
     * Short fields hold at most 32767; a caller casting a larger int wraps silently, e.g. 40000
     * becomes -25536.
     */
    private final short motorBaseFrequency;
    private final short controlFactorFast;
    private final short controlFactorSlow;
    private final short presetFactorFast;
    private final short presetFactorSlow;
    private final boolean isOperateInNegativeLogicMode;
    private final boolean isActivateRampFunction;
    /**
     * Start/stop frequency is an int in Hz, while acceleration is a short in Hz per millisecond,
     * matching the setters they feed.
     */
    private final int rampFunctionStartStopFrequencyHz;
    private final short rampFunctionAccelerationHzPerMs;

    /**
     * Many parameters share types and stand side by side, so equal-typed arguments can be swapped
     * without a compile error.
     */
    public MotorDriverEl2521Parameter(int baseSpeed, short motorBaseFrequency, short controlFactorFast, short controlFactorSlow, short presetFactorFast,
        short presetFactorSlow, boolean isOperateInNegativeLogicMode, boolean isActivateRampFunction, int rampFunctionStartStopFrequencyHz,
        short rampFunctionAccelerationHzPerMs) {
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
        return this.baseSpeed;
    }

    public short getMotorBaseFrequency() {
        return this.motorBaseFrequency;
    }

    public short getControlFactorFast() {
        return this.controlFactorFast;
    }

    public short getControlFactorSlow() {
        return this.controlFactorSlow;
    }

    public short getPresetFactorFast() {
        return this.presetFactorFast;
    }

    public short getPresetFactorSlow() {
        return this.presetFactorSlow;
    }

    public boolean isOperateInNegativeLogicMode() {
        return this.isOperateInNegativeLogicMode;
    }

    public boolean isActivateRampFunction() {
        return this.isActivateRampFunction;
    }

    public int getRampFunctionStartStopFrequencyHz() {
        return this.rampFunctionStartStopFrequencyHz;
    }

    public short getRampFunctionAccelerationHzPerMs() {
        return this.rampFunctionAccelerationHzPerMs;
    }
}
