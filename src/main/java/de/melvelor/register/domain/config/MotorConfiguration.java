/*
 * Holds one motor drive's settings as a mutable bean. These include ramp timing, paired slow and
 * fast factors, speeds and frequencies for control and preset, direction inversion, motor and
 * feedback type, switch options, compensator range, helical gear influence and the box identifiers
 * of its terminals. The constructor gives each unit-valued field a zero value with an empty unit
 * string and resets a few flags and counters. The other fields keep Java defaults, so box
 * identifiers stay null until set. Beyond plain accessors, getMotorBaseFrequency derives a value
 * from base speed, steps per revolution, adjustment transmission and motor type, and
 * getReverseDirectionTimeout returns the same field as getTimeout.
 */
package de.melvelor.register.domain.config;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;

import org.apache.log4j.Logger;

public class MotorConfiguration {

    /**
     * The only use is to log the fatal message before getMotorBaseFrequency rejects a non-positive
     * adjustment transmission.
     */
    private static final Logger log = Logger.getLogger(MotorConfiguration.class);
	// Ramp-Function
	private boolean isActivateRampFunction;
	/**
	 * Unit-valued settings are held by reference, and each setter stores the given object as is,
	 * without copying it.
	 */
	private IDoubleUnitValueObject startStopFrequency;
	private IDoubleUnitValueObject accDeceleration;
	/**
	 * Both getTimeout and getReverseDirectionTimeout read this field, so setting it changes what
	 * both return.
	 */
	private IDoubleUnitValueObject timeout;
	private IDoubleUnitValueObject reverseDirectionDelay;
	/**
	 * This field is exposed through getMotorStepsRevolution and setMotorStepsRevolution.
	 * getMotorBaseFrequency uses it as a multiplier.
	 */
	private IDoubleUnitValueObject stepsRevolution;
	/**
	 * This is the divisor in getMotorBaseFrequency and must be positive there, but the constructor
	 * starts it at zero.
	 */
	private IDoubleUnitValueObject adjustmentTransmission;

	// Factors
	private IDoubleUnitValueObject baseSpeed;
	/**
	 * Slow and fast values come in pairs for both the control and preset groups. No check links a
	 * pair, so slow may exceed fast.
	 */
	private IDoubleUnitValueObject controlFactorSlow;
	private IDoubleUnitValueObject controlFactorFast;
	private IDoubleUnitValueObject controlSpeedSlow;
	private IDoubleUnitValueObject controlSpeedFast;
	private IDoubleUnitValueObject controlFrequencySlow;
	private IDoubleUnitValueObject controlFrequencyFast;
	private IDoubleUnitValueObject presetFactorSlow;
	private IDoubleUnitValueObject presetFactorFast;
	private IDoubleUnitValueObject presetSpeedSlow;
	private IDoubleUnitValueObject presetSpeedFast;
	private IDoubleUnitValueObject presetFrequencySlow;
	private IDoubleUnitValueObject presetFrequencyFast;

	// Motor direction turned?
	private Boolean isInvertMotorDirection;
	// Motor direction turned due to reverse printing?
	private Boolean isInvertMotorDirectionIfReversePrinting;
	// Motor type
	private int motorType;
	// auto boost enabled?
	private boolean isAutoboostEnabled;
	// Auto Boost Reaction Time in seconds
	private int autoboostReactionTimeSeconds;
	// limit switches enabled ?
	private boolean isLimitSwitchesEnabled;
	// Signal level of the limit switches
	private boolean isLimitSwitchesLevel;
	// reference switch enabled ?
	private boolean isReferenceSwitchEnabled;
	// Signal level of the reference switch
	private boolean isReferenceSwitchLevel;
	// Position of the reference switch
	private int referenceSwitchPositionMm;
	// dirction of the reference run
	private int referenceDirection;
	// feedback signal type
	private int feedbackType;
	// Range from for the compensator
	private int compensatorRangeFrom;
	// Range to for the compensator
	private int compensatorRangeTo;
	// Helical gear influence
	private IDoubleUnitValueObject helicalGearInfluencePercent;
	/**
	 * The constructor does not set the box identifiers. They stay null until their setters run, so
	 * readers must expect null for an unconfigured terminal.
	 */
	private BoxId motorOutputDigitalBoxId;
	private BoxId motorOutputAnalogBoxId;
	private BoxId limitSwitchesBoxId;
	private BoxId referenceSwitchBoxId;
	private BoxId encoderBoxId;
	private BoxId insetterDriveEnableBoxId;

	/**
	 * The constructor does not assign this flag, so it starts as false.
	 */
	private boolean isOperateInNegativeLogicModeEL2521;
	// index of the EKR motor terminal
	private int ekrIndex;

	/**
	 * Creates a new motor configuration with default values.
	 */
	public MotorConfiguration() {

		// This is the shared starting value. Each unit field still gets its own
		// DoubleUnitValueObject, so no two fields share an object after construction.
		final double initValue = 0.0d;

		this.isActivateRampFunction = false;

		this.startStopFrequency = new DoubleUnitValueObject(initValue, "");
		this.accDeceleration = new DoubleUnitValueObject(initValue, "");
		this.timeout = new DoubleUnitValueObject(initValue, "");
		this.reverseDirectionDelay = new DoubleUnitValueObject(initValue, "");
		this.stepsRevolution = new DoubleUnitValueObject(initValue, "");
		this.adjustmentTransmission = new DoubleUnitValueObject(initValue, "");
		this.baseSpeed = new DoubleUnitValueObject(initValue, "");
		this.controlFactorSlow = new DoubleUnitValueObject(initValue, "");
		this.controlFactorFast = new DoubleUnitValueObject(initValue, "");
		this.presetFactorSlow = new DoubleUnitValueObject(initValue, "");
		this.presetFactorFast = new DoubleUnitValueObject(initValue, "");
		this.controlSpeedSlow = new DoubleUnitValueObject(initValue, "");
		this.controlSpeedFast = new DoubleUnitValueObject(initValue, "");
		this.presetSpeedSlow = new DoubleUnitValueObject(initValue, "");
		this.presetSpeedFast = new DoubleUnitValueObject(initValue, "");
		this.controlFrequencySlow = new DoubleUnitValueObject(initValue, "");
		this.controlFrequencyFast = new DoubleUnitValueObject(initValue, "");
		this.presetFrequencySlow = new DoubleUnitValueObject(initValue, "");
		this.presetFrequencyFast = new DoubleUnitValueObject(initValue, "");
		this.helicalGearInfluencePercent = new DoubleUnitValueObject(initValue, "");

		// The switch flags, reference position and direction, feedback type and compensator range
		// are not assigned here. They keep the Java defaults false and 0.
		this.ekrIndex = 0;

		this.autoboostReactionTimeSeconds = 0;
		this.motorType = 0;
		this.isAutoboostEnabled = false;
		// The two direction flags are Boolean objects and are set explicitly, so their getters
		// return false rather than null on a new instance.
		this.isInvertMotorDirection = false;
		this.isInvertMotorDirectionIfReversePrinting = false;
	}

	public boolean isActivateRampFunction() {
		return isActivateRampFunction;
	}

	public void setActivateRampFunction(final boolean isActivateRampFunction) {
		this.isActivateRampFunction = isActivateRampFunction;
	}

	public IDoubleUnitValueObject getAccDeceleration() {
		return accDeceleration;
	}

	public void setAccDeceleration(final IDoubleUnitValueObject accDeceleration) {
		this.accDeceleration = accDeceleration;
	}

	public IDoubleUnitValueObject getAdjustmentTransmission() {
		return adjustmentTransmission;
	}

	/**
	 * Returns (factor × base speed × steps per revolution) / adjustment transmission, truncated
	 * toward zero by the int cast. The factor is 4 for motor type 3 and 1 otherwise. Example: base
	 * speed 2, 200 steps and transmission 3 give 400 / 3 = 133, or 1600 / 3 = 533 for type 3. A
	 * zero, negative or NaN transmission fails the test and is logged as fatal, then
	 * IllegalArgumentException is raised. A freshly constructed instance therefore throws here
	 * until a positive transmission is set.
	 */
	public int getMotorBaseFrequency() {
		if (getAdjustmentTransmission().getValue() > 0) {
			// motor type 3 runs with four times the base frequency
			final int factor = (getMotorType() == 3) ? 4 : 1;
			// If the result exceeds the int range, the cast clamps it to Integer.MAX_VALUE or
			// Integer.MIN_VALUE.
			return (int) ((factor * getBaseSpeed().getValue() * getMotorStepsRevolution().getValue()) / getAdjustmentTransmission().getValue());
		} else {
			String errMsg = "Detected non-positive value for adjustment transmission: " + getAdjustmentTransmission().getValue();
			MotorConfiguration.log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}

	}

	/**
	 * A value set here is checked only when getMotorBaseFrequency runs, not on assignment.
	 */
	public void setAdjustmentTransmission(final IDoubleUnitValueObject adjustmentTransmission) {
		this.adjustmentTransmission = adjustmentTransmission;
	}

	public boolean isAutoboostEnabled() {
		return isAutoboostEnabled;
	}

	public void setAutoboostEnabled(final boolean isAutoboost) {
		this.isAutoboostEnabled = isAutoboost;
	}

	public IDoubleUnitValueObject getControlSpeedFast() {
		return controlSpeedFast;
	}

	public void setControlSpeedFast(final IDoubleUnitValueObject controlSpeedFast) {
		this.controlSpeedFast = controlSpeedFast;
	}

	public IDoubleUnitValueObject getControlSpeedSlow() {
		return controlSpeedSlow;
	}

	public void setControlSpeedSlow(final IDoubleUnitValueObject controlSpeedSlow) {
		this.controlSpeedSlow = controlSpeedSlow;
	}

	public int getMotorType() {
		return motorType;
	}

	/**
	 * Type 3 quadruples the result of getMotorBaseFrequency. Any other int is stored without a
	 * check.
	 */
	public void setMotorType(final int motorType) {
		this.motorType = motorType;
	}

	public IDoubleUnitValueObject getPresetSpeedFast() {
		return presetSpeedFast;
	}

	public void setPresetSpeedFast(final IDoubleUnitValueObject presetSpeedFast) {
		this.presetSpeedFast = presetSpeedFast;
	}

	public IDoubleUnitValueObject getPresetSpeedSlow() {
		return presetSpeedSlow;
	}

	public void setPresetSpeedSlow(final IDoubleUnitValueObject presetSpeedSlow) {
		this.presetSpeedSlow = presetSpeedSlow;
	}

	public int getAutoboostReactionTimeSeconds() {
		return autoboostReactionTimeSeconds;
	}

	/**
	 * The value is stored as given, so zero or negative seconds are accepted.
	 */
	public void setAutoboostReactionTimeSeconds(final int reactionTimeSecond) {
		autoboostReactionTimeSeconds = reactionTimeSecond;
	}

	public IDoubleUnitValueObject getStartStopFrequency() {
		return startStopFrequency;
	}

	public void setStartStopFrequency(final IDoubleUnitValueObject startStopFrequency) {
		this.startStopFrequency = startStopFrequency;
	}

	public IDoubleUnitValueObject getMotorStepsRevolution() {
		return stepsRevolution;
	}

	/**
	 * Replaces the stepsRevolution field, which getMotorBaseFrequency multiplies by.
	 */
	public void setMotorStepsRevolution(final IDoubleUnitValueObject stepsRevolution) {
		this.stepsRevolution = stepsRevolution;
	}

	public IDoubleUnitValueObject getTimeout() {
		return timeout;
	}

	/**
	 * Also changes the value of getReverseDirectionTimeout, since both getters read this field.
	 */
	public void setTimeout(final IDoubleUnitValueObject timeout) {
		this.timeout = timeout;
	}

	/**
	 * The motor timeout is the time the motor controller allows for a change of direction.
	 */
	public IDoubleUnitValueObject getReverseDirectionTimeout() {
		// Returns the same object as getTimeout, so no separate reverse-direction timeout can be
		// set.
		return timeout;
	}

	/**
	 * Delay after a change of direction. The motor parameter sets hold no value for it, so it
	 * keeps its initial value unless set.
	 */
	public IDoubleUnitValueObject getReverseDirectionDelay() {
		return reverseDirectionDelay;
	}

	public void setReverseDirectionDelay(final IDoubleUnitValueObject reverseDirectionDelay) {
		this.reverseDirectionDelay = reverseDirectionDelay;
	}

	public IDoubleUnitValueObject getControlFrequencyFast() {
		return controlFrequencyFast;
	}

	public IDoubleUnitValueObject getControlFrequencySlow() {
		return controlFrequencySlow;
	}

	public IDoubleUnitValueObject getPresetFrequencyFast() {
		return presetFrequencyFast;
	}

	public IDoubleUnitValueObject getPresetFrequencySlow() {
		return presetFrequencySlow;
	}

	/**
	 * The frequency setters replace the stored reference without validation and without any link
	 * to the matching factor or speed.
	 */
	public void setControlFrequencyFast(final IDoubleUnitValueObject controlFrequencyFast) {
		this.controlFrequencyFast = controlFrequencyFast;
	}

	public void setControlFrequencySlow(final IDoubleUnitValueObject controlFrequencySlow) {
		this.controlFrequencySlow = controlFrequencySlow;
	}

	public void setPresetFrequencyFast(final IDoubleUnitValueObject presetFrequencyFast) {
		this.presetFrequencyFast = presetFrequencyFast;
	}

	public void setPresetFrequencySlow(final IDoubleUnitValueObject presetFrequencySlow) {
		this.presetFrequencySlow = presetFrequencySlow;
	}

	public IDoubleUnitValueObject getBaseSpeed() {
		return baseSpeed;
	}

	/**
	 * Base speed is a multiplier in getMotorBaseFrequency, so the next call reflects a change made
	 * here.
	 */
	public void setBaseSpeed(final IDoubleUnitValueObject baseSpeed) {
		this.baseSpeed = baseSpeed;
	}

	public IDoubleUnitValueObject getControlFactorFast() {
		return controlFactorFast;
	}

	public void setControlFactorFast(final IDoubleUnitValueObject controlFactorFast) {
		this.controlFactorFast = controlFactorFast;
	}

	public IDoubleUnitValueObject getControlFactorSlow() {
		return controlFactorSlow;
	}

	public void setControlFactorSlow(final IDoubleUnitValueObject controlFactorSlow) {
		this.controlFactorSlow = controlFactorSlow;
	}

	public IDoubleUnitValueObject getPresetFactorFast() {
		return presetFactorFast;
	}

	public void setPresetFactorFast(final IDoubleUnitValueObject presetFactorFast) {
		this.presetFactorFast = presetFactorFast;
	}

	public IDoubleUnitValueObject getPresetFactorSlow() {
		return presetFactorSlow;
	}

	public void setPresetFactorSlow(final IDoubleUnitValueObject presetFactorSlow) {
		this.presetFactorSlow = presetFactorSlow;
	}

	/**
	 * Returns the Boolean object itself. It is false after construction but is null if null was
	 * passed to the setter, and unboxing that null in a caller throws NullPointerException.
	 */
	public Boolean isInvertMotorDirection() {
		return isInvertMotorDirection;
	}

	public void setInvertMotorDirection(final Boolean invertMotorDirection) {
		this.isInvertMotorDirection = invertMotorDirection;
	}

	public Boolean isInvertMotorDirectionIfReversePrinting() {
		return isInvertMotorDirectionIfReversePrinting;
	}

	/**
	 * Accepts null, like setInvertMotorDirection.
	 */
	public void setInvertMotorDirectionIfReversePrinting(final Boolean invertMotorDirectionIfReversePrinting) {
		this.isInvertMotorDirectionIfReversePrinting = invertMotorDirectionIfReversePrinting;
	}

	public int getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(final int feedbackType) {
		this.feedbackType = feedbackType;
	}

	public boolean isLimitSwitchesEnabled() {
		return isLimitSwitchesEnabled;
	}

	/**
	 * The limit and reference switch flags start as false because the constructor leaves them
	 * unset.
	 */
	public void setLimitSwitchesEnabled(final boolean isLimitSwitchesEnabled) {
		this.isLimitSwitchesEnabled = isLimitSwitchesEnabled;
	}

	public boolean isLimitSwitchesLevel() {
		return isLimitSwitchesLevel;
	}

	public void setLimitSwitchesLevel(final boolean isLimitSwitchesLevel) {
		this.isLimitSwitchesLevel = isLimitSwitchesLevel;
	}

	public boolean isReferenceSwitchEnabled() {
		return isReferenceSwitchEnabled;
	}

	public void setReferenceSwitchEnabled(final boolean isReferenceSwitchEnabled) {
		this.isReferenceSwitchEnabled = isReferenceSwitchEnabled;
	}

	public boolean isReferenceSwitchLevel() {
		return isReferenceSwitchLevel;
	}

	public void setReferenceSwitchLevel(final boolean isReferenceSwitchLevel) {
		this.isReferenceSwitchLevel = isReferenceSwitchLevel;
	}

	public int getReferenceDirection() {
		return referenceDirection;
	}

	public void setReferenceDirection(final int referenceDirection) {
		this.referenceDirection = referenceDirection;
	}

	public int getReferenceSwitchPositionMm() {
		return referenceSwitchPositionMm;
	}

	/**
	 * Starts at 0 and is stored without any range check.
	 */
	public void setReferenceSwitchPositionMm(final int referenceSwitchPositionMm) {
		this.referenceSwitchPositionMm = referenceSwitchPositionMm;
	}

	public int getCompensatorRangeFrom() {
		return compensatorRangeFrom;
	}

	/**
	 * From and to are stored separately, and nothing keeps from at or below to.
	 */
	public void setCompensatorRangeFrom(final int rangeFrom) {
		compensatorRangeFrom = rangeFrom;
	}

	public int getCompensatorRangeTo() {
		return compensatorRangeTo;
	}

	public void setCompensatorRangeTo(final int rangeTo) {
		compensatorRangeTo = rangeTo;
	}

	public IDoubleUnitValueObject getHelicalGearInfluencePercent() {
		return helicalGearInfluencePercent;
	}

	/**
	 * Replaces the zero value set by the constructor. No percentage range is enforced.
	 */
	public void setHelicalGearInfluencePercent(final IDoubleUnitValueObject helicalGearInfluencePercent) {
		this.helicalGearInfluencePercent = helicalGearInfluencePercent;
	}

	public BoxId getLimitSwitchesBoxId() {
		return limitSwitchesBoxId;
	}

	/**
	 * The box identifier setters accept null and keep the given reference.
	 */
	public void setLimitSwitchesBoxId(final BoxId boxId) {
		limitSwitchesBoxId = boxId;
	}

	public BoxId getReferenceSwitchBoxId() {
		return referenceSwitchBoxId;
	}

	public void setReferenceSwitchBoxId(final BoxId boxId) {
		referenceSwitchBoxId = boxId;
	}

	public BoxId getMotorOutputDigitalBoxId() {
		return motorOutputDigitalBoxId;
	}

	public void setMotorOutputDigitalBoxId(final BoxId boxId) {
		motorOutputDigitalBoxId = boxId;
	}

	public BoxId getMotorOutputAnalogBoxId() {
		return motorOutputAnalogBoxId;
	}

	public void setMotorOutputAnalogBoxId(final BoxId boxId) {
		motorOutputAnalogBoxId = boxId;
	}

	public BoxId getEncoderBoxId() {
		return encoderBoxId;
	}

	public void setEncoderBoxId(final BoxId boxId) {
		encoderBoxId = boxId;
	}

	public BoxId getInsetterDriveEnableBoxId() {
		return insetterDriveEnableBoxId;
	}

	public void setInsetterDriveEnableBoxId(final BoxId insetterDriveEnableBoxId) {
		this.insetterDriveEnableBoxId = insetterDriveEnableBoxId;
	}

	public boolean isOperateInNegativeLogicModeEL2521() {
		return isOperateInNegativeLogicModeEL2521;
	}

	/**
	 * Starts as false and is stored and returned without further logic.
	 */
	public void setOperateInNegativeLogicModeEL2521(final boolean isOperateInNegativeLogicModeEL2521) {
		this.isOperateInNegativeLogicModeEL2521 = isOperateInNegativeLogicModeEL2521;
	}

	public int getEkrIndex() {
		return ekrIndex;
	}

	/**
	 * Set to 0 by the constructor. Any int is accepted here, including negative values.
	 */
	public void setEkrIndex(final int ekrIndex) {
		this.ekrIndex = ekrIndex;
	}

}
