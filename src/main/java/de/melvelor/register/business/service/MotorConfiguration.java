/*
 * Holds the settings of one motor drive as a mutable bean. Speed, ramp, gear, frequency and
 * influence values are unit-carrying doubles; switch, encoder, feedback and compensator settings
 * are ints and booleans; the hardware box identifiers the drive uses are BoxId references. The
 * constructor gives every double value object a zero value with an empty unit, so none of those
 * getters return null on a fresh instance, while every BoxId field stays null until set. Nearly
 * every member is a plain accessor; getMotorBaseFrequency alone computes a result, combining base
 * speed, steps per revolution and adjustment transmission, and it refuses a non-positive
 * transmission.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;

import org.apache.log4j.Logger;

public class MotorConfiguration {

	/**
	 * Shared by all instances; its only use is the fatal entry written just before
	 * getMotorBaseFrequency throws.
	 */
	private static final Logger log = Logger.getLogger(MotorConfiguration.class);

	private boolean isActivateRampFunction;
	/**
	 * Each IDoubleUnitValueObject field is replaced wholesale by its setter; this class never
	 * changes a value object in place.
	 */
	private IDoubleUnitValueObject startStopFrequency;
	private IDoubleUnitValueObject accDeceleration;
	private IDoubleUnitValueObject timeout;

	private IDoubleUnitValueObject stepsRevolution;
	private IDoubleUnitValueObject adjustmentTransmission;
	private IDoubleUnitValueObject baseSpeed;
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
	  
	/**
	 * Boxed Boolean rather than boolean, so a setter can store null; the constructor sets false,
	 * and both isInvertMotorDirection and getIsInvertMotorDirection read this one field.
	 */
	private Boolean isInvertMotorDirection;
	/**
	 * Also boxed; a stored null is handed back as null, and any caller that unboxes it, for
	 * example in a conditional expression, gets a NullPointerException.
	 */
	private Boolean isInvertMotorDirectionIfReversePrinting;
	/**
	 * Plain int code; getMotorBaseFrequency treats 3 specially, and every other value, including
	 * the default 0, takes the single cycle factor.
	 */
	private int motorType;
	private boolean isAutoboostEnabled;
	private int autoboostReactionTimeSeconds;
	private boolean isPresettingEnabled;
	private boolean isLimitSwitchesEnabled;
	private boolean isLimitSwitchesLevel;
	private boolean isReferenceSwitchEnabled;
	private boolean isReferenceSwitchLevel;
	private int referenceSwitchPositionMm;
	private int referenceDirection;

	private int feedbackType;
	
	private int compensatorRangeFrom;
	private int compensatorRangeTo;

	private int absoluteEncoderTotalRange;
	private int absoluteEncoderSingleRange;
	private int absoluteEncoderRevolution;
	private int absoluteEncoderCountingDirection;
	private int absoluteEncoderPresetPosition;
	private int simulateEncoderSpeed;

	private IDoubleUnitValueObject helicalGearInfluencePercent;

	/**
	 * None of the six box identifiers is created by the constructor, so each getter returns null
	 * until its setter has run.
	 */
	private BoxId motorOutputDigitalBoxId;
	private BoxId motorOutputAnalogBoxId;
	private BoxId limitSwitchesBoxId;
	private BoxId referenceSwitchBoxId;
	private BoxId encoderBoxId;
	private BoxId insetterDriveEnableBoxId;
	
	private boolean isOperateInNegativeLogicModeEL2521;

	/**
	 * Only the double value objects, motor type, the autoboost settings, the presetting flag and
	 * the two boxed direction flags are set here; the remaining ints and booleans keep Java's
	 * defaults of 0 and false.
	 */
	public MotorConfiguration() {
		// One shared zero seed, but each field below still receives its own DoubleUnitValueObject,
		// so no two fields share an instance.
		final double initValue = 0.0d;
		isActivateRampFunction = false;
		startStopFrequency = new DoubleUnitValueObject(initValue, "");
		accDeceleration = new DoubleUnitValueObject(initValue, "");
		timeout = new DoubleUnitValueObject(initValue, "");
		stepsRevolution = new DoubleUnitValueObject(initValue, "");
		adjustmentTransmission = new DoubleUnitValueObject(initValue, "");
		baseSpeed = new DoubleUnitValueObject(initValue, "");
		controlFactorSlow = new DoubleUnitValueObject(initValue, "");
		controlFactorFast = new DoubleUnitValueObject(initValue, "");
		
		presetFactorSlow = new DoubleUnitValueObject(initValue, "");
		presetFactorFast = new DoubleUnitValueObject(initValue, "");
		
		controlSpeedSlow = new DoubleUnitValueObject(initValue, "");
		controlSpeedFast = new DoubleUnitValueObject(initValue, "");

		presetSpeedSlow = new DoubleUnitValueObject(initValue, "");
		presetSpeedFast = new DoubleUnitValueObject(initValue, "");
		
		controlFrequencySlow = new DoubleUnitValueObject(initValue, "");
		controlFrequencyFast = new DoubleUnitValueObject(initValue, "");
		
		presetFrequencySlow = new DoubleUnitValueObject(initValue, "");
		presetFrequencyFast = new DoubleUnitValueObject(initValue, "");
		
		helicalGearInfluencePercent = new DoubleUnitValueObject(initValue, "");
		autoboostReactionTimeSeconds = 0;
		motorType = 0;
		isAutoboostEnabled = false;
		// Setting false explicitly matters for these two fields because they are boxed and would
		// otherwise start as null.
		isInvertMotorDirection = false;
		isInvertMotorDirectionIfReversePrinting = false;
		isPresettingEnabled = false;
	}

	public boolean isActivateRampFunction() {
		return isActivateRampFunction;
	}

	public void setActivateRampFunction(boolean isActivateRampFunction) {
		this.isActivateRampFunction = isActivateRampFunction;
	}

	public IDoubleUnitValueObject getAccDeceleration() {
		return accDeceleration;
	}

	/**
	 * Stores the caller's reference without a null check or copy; the getter later returns that
	 * very object.
	 */
	public void setAccDeceleration(IDoubleUnitValueObject accDeceleration) {
		this.accDeceleration = accDeceleration;
	}

	public IDoubleUnitValueObject getAdjustmentTransmission() {
		return adjustmentTransmission;
	}

	/**
	 * Returns cycleFactor × baseSpeed × stepsRevolution ÷ adjustmentTransmission from the current
	 * fields, cast to int, which truncates toward zero. Example: base speed 10, 200 steps,
	 * transmission 4 gives 500 for motor type 0 and 2000 for motor type 3; with transmission 3 and
	 * type 0 the 666.67 becomes 666. A quotient above the int range is clamped to
	 * Integer.MAX_VALUE by the cast.
	 */
	public int getMotorBaseFrequency() {
		// The guard keeps the divisor positive; it also rejects NaN, since NaN > 0 is false, and
		// it fails on a freshly constructed instance whose transmission is still 0.0.
		if (getAdjustmentTransmission().getValue() > 0.0d) {
			// motor type 3 uses a fourfold cycle factor
			int CYCLE_FACTOR_SERVO = 4;
			int CYCLE_FACTOR_STEPPER = 1;
			
			// Only motor type 3 gets factor 4; any other code gets 1.
			int cycleFactor = (getMotorType() == 3) ? CYCLE_FACTOR_SERVO : CYCLE_FACTOR_STEPPER;
			return (int) (cycleFactor * getBaseSpeed().getValue() * getMotorStepsRevolution().getValue() / getAdjustmentTransmission().getValue());
		} else {
			// The offending value goes into one message that serves both the fatal log entry and
			// the exception text.
			String errMsg = "Detected non-positive value for adjustment transmission: " + getAdjustmentTransmission().getValue();
			MotorConfiguration.log.fatal(errMsg);
			// Unchecked, so callers are not forced to handle it and an unset or negative
			// transmission propagates up the call stack.
			throw new IllegalArgumentException(errMsg);
		}
	}

	public void setAdjustmentTransmission(IDoubleUnitValueObject adjustmentTransmission) {
		this.adjustmentTransmission = adjustmentTransmission;
	}

	public boolean isAutoboostEnabled() {
		return isAutoboostEnabled;
	}

	public void setAutoboostEnabled(boolean isAutoboost) {
		this.isAutoboostEnabled = isAutoboost;
	}

	public IDoubleUnitValueObject getControlSpeedFast() {
		return controlSpeedFast;
	}

	public void setControlSpeedFast(IDoubleUnitValueObject controlSpeedFast) {
		this.controlSpeedFast = controlSpeedFast;
	}

	public IDoubleUnitValueObject getControlSpeedSlow() {
		return controlSpeedSlow;
	}

	public void setControlSpeedSlow(IDoubleUnitValueObject controlSpeedSlow) {
		this.controlSpeedSlow = controlSpeedSlow;
	}

	public int getMotorType() {
		return motorType;
	}

	public void setMotorType(int motorType) {
		this.motorType = motorType;
	}

	public IDoubleUnitValueObject getPresetSpeedFast() {
		return presetSpeedFast;
	}

	public void setPresetSpeedFast(IDoubleUnitValueObject presetSpeedFast) {
		this.presetSpeedFast = presetSpeedFast;
	}

	public IDoubleUnitValueObject getPresetSpeedSlow() {
		return presetSpeedSlow;
	}

	public void setPresetSpeedSlow(IDoubleUnitValueObject presetSpeedSlow) {
		this.presetSpeedSlow = presetSpeedSlow;
	}

	public int getAutoboostReactionTimeSeconds() {
		return autoboostReactionTimeSeconds;
	}

	public void setAutoboostReactionTimeSeconds(int reactionTimeSecond) {
		this.autoboostReactionTimeSeconds = reactionTimeSecond;
	}

	public IDoubleUnitValueObject getStartStopFrequency() {
		return startStopFrequency;
	}

	public void setStartStopFrequency(IDoubleUnitValueObject startStopFrequency) {
		this.startStopFrequency = startStopFrequency;
	}

	public IDoubleUnitValueObject getMotorStepsRevolution() {
		return stepsRevolution;
	}

	public void setMotorStepsRevolution(IDoubleUnitValueObject stepsRevolution) {
		this.stepsRevolution = stepsRevolution;
	}

	public IDoubleUnitValueObject getTimeout() {
		return timeout;
	}

	public void setTimeout(IDoubleUnitValueObject timeout) {
		this.timeout = timeout;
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

	public void setControlFrequencyFast(IDoubleUnitValueObject controlFrequencyFast) {
		this.controlFrequencyFast = controlFrequencyFast;
	}

	public void setControlFrequencySlow(IDoubleUnitValueObject controlFrequencySlow) {
		this.controlFrequencySlow = controlFrequencySlow;
	}

	public void setPresetFrequencyFast(IDoubleUnitValueObject presetFrequencyFast) {
		this.presetFrequencyFast = presetFrequencyFast;
	}

	public void setPresetFrequencySlow(IDoubleUnitValueObject presetFrequencySlow) {
		this.presetFrequencySlow = presetFrequencySlow;
	}

	public IDoubleUnitValueObject getBaseSpeed() {
		return baseSpeed;
	}

	public void setBaseSpeed(IDoubleUnitValueObject baseSpeed) {
		this.baseSpeed = baseSpeed;
	}

	public IDoubleUnitValueObject getControlFactorFast() {
		return controlFactorFast;
	}

	public void setControlFactorFast(IDoubleUnitValueObject controlFactorFast) {
		this.controlFactorFast = controlFactorFast;
	}

	public IDoubleUnitValueObject getControlFactorSlow() {
		return controlFactorSlow;
	}

	public void setControlFactorSlow(IDoubleUnitValueObject controlFactorSlow) {
		this.controlFactorSlow = controlFactorSlow;
	}

	public IDoubleUnitValueObject getPresetFactorFast() {
		return presetFactorFast;
	}

	public void setPresetFactorFast(IDoubleUnitValueObject presetFactorFast) {
		this.presetFactorFast = presetFactorFast;
	}

	public IDoubleUnitValueObject getPresetFactorSlow() {
		return presetFactorSlow;
	}

	public void setPresetFactorSlow(IDoubleUnitValueObject presetFactorSlow) {
		this.presetFactorSlow = presetFactorSlow;
	}

	/**
	 * Returns the boxed value, which is null if a caller stored null; same field as
	 * getIsInvertMotorDirection.
	 */
	public Boolean isInvertMotorDirection() {
		return isInvertMotorDirection;
	}

	/**
	 * Writes the same field as setIsInvertMotorDirection, so whichever of the two setters runs
	 * last wins.
	 */
	public void setInvertMotorDirection(Boolean invertMotorDirection) {
		this.isInvertMotorDirection = invertMotorDirection;
	}

	public Boolean isInvertMotorDirectionIfReversePrinting() {
		return isInvertMotorDirectionIfReversePrinting;
	}

	public void setInvertMotorDirectionIfReversePrinting(Boolean invertMotorDirectionIfReversePrinting) {
		this.isInvertMotorDirectionIfReversePrinting = invertMotorDirectionIfReversePrinting;
	}

	public int getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(int feedbackType) {
		this.feedbackType = feedbackType;
	}

	/**
	 * Second accessor pair for the direction flag; it reads and writes exactly the field used by
	 * isInvertMotorDirection and setInvertMotorDirection.
	 */
	public Boolean getIsInvertMotorDirection() {
		return isInvertMotorDirection;
	}

	public void setIsInvertMotorDirection(Boolean isInvertMotorDirection) {
		this.isInvertMotorDirection = isInvertMotorDirection;
	}

	/**
	 * Primitive flag with default false, so an instance that was never configured reports limit
	 * switches as off.
	 */
	public boolean isLimitSwitchesEnabled() {
		return isLimitSwitchesEnabled;
	}

	public void setLimitSwitchesEnabled(boolean isLimitSwitchesEnabled) {
		this.isLimitSwitchesEnabled = isLimitSwitchesEnabled;
	}

	public boolean isLimitSwitchesLevel() {
		return isLimitSwitchesLevel;
	}

	public void setLimitSwitchesLevel(boolean isLimitSwitchesLevel) {
		this.isLimitSwitchesLevel = isLimitSwitchesLevel;
	}

	public boolean isPresettingEnabled() {
		return isPresettingEnabled;
	}

	public void setPresettingEnabled(boolean isPresettingEnabled) {
		this.isPresettingEnabled = isPresettingEnabled;
	}

	public boolean isReferenceSwitchEnabled() {
		return isReferenceSwitchEnabled;
	}

	public void setReferenceSwitchEnabled(boolean isReferenceSwitchEnabled) {
		this.isReferenceSwitchEnabled = isReferenceSwitchEnabled;
	}

	public boolean isReferenceSwitchLevel() {
		return isReferenceSwitchLevel;
	}

	public void setReferenceSwitchLevel(boolean isReferenceSwitchLevel) {
		this.isReferenceSwitchLevel = isReferenceSwitchLevel;
	}

	public int getReferenceDirection() {
		return referenceDirection;
	}

	public void setReferenceDirection(int referenceDirection) {
		this.referenceDirection = referenceDirection;
	}

	public int getReferenceSwitchPositionMm() {
		return referenceSwitchPositionMm;
	}

	public void setReferenceSwitchPositionMm(int referenceSwitchPositionMm) {
		this.referenceSwitchPositionMm = referenceSwitchPositionMm;
	}

	public int getAbsoluteEncoderSingleRange() {
		return absoluteEncoderSingleRange;
	}

	public void setAbsoluteEncoderSingleRange(int singleRange) {
		this.absoluteEncoderSingleRange = singleRange;
	}

	public int getAbsoluteEncoderTotalRange() {
		return absoluteEncoderTotalRange;
	}

	public void setAbsoluteEncoderTotalRange(int totalRange) {
		this.absoluteEncoderTotalRange = totalRange;
	}

	public int getAbsoluteEncoderRevolution() {
		return absoluteEncoderRevolution;
	}

	public void setAbsoluteEncoderRevolution(int revolution) {
		this.absoluteEncoderRevolution = revolution;
	}

	public int getCompensatorRangeFrom() {
		return compensatorRangeFrom;
	}

	public void setCompensatorRangeFrom(int rangeFrom) {
		this.compensatorRangeFrom = rangeFrom;
	}

	public int getCompensatorRangeTo() {
		return compensatorRangeTo;
	}

	public void setCompensatorRangeTo(int rangeTo) {
		this.compensatorRangeTo = rangeTo;
	}

	public int getSimulateEncoderSpeed() {
		return simulateEncoderSpeed;
	}

	public void setSimulateEncoderSpeed(int speed) {
		this.simulateEncoderSpeed = speed;
	}

	public int getAbsoluteEncoderCountingDirection() {
		return absoluteEncoderCountingDirection;
	}

	public void setAbsoluteEncoderCountingDirection(int absoluteEncoderCountingDirection) {
		this.absoluteEncoderCountingDirection = absoluteEncoderCountingDirection;
	}

	public int getAbsoluteEncoderPresetPosition() {
		return absoluteEncoderPresetPosition;
	}

	public void setAbsoluteEncoderPresetPosition(int absoluteEncoderPresetPosition) {
		this.absoluteEncoderPresetPosition = absoluteEncoderPresetPosition;
	}

	/**
	 * Kept as a double value object, but the facade's store path writes it back with a plain int
	 * cast, so fractions do not survive a store and reload.
	 */
	public IDoubleUnitValueObject getHelicalGearInfluencePercent() {
		return helicalGearInfluencePercent;
	}

	public void setHelicalGearInfluencePercent(IDoubleUnitValueObject helicalGearInfluencePercent) {
		this.helicalGearInfluencePercent = helicalGearInfluencePercent;
	}
	
	/**
	 * Returns null until setLimitSwitchesBoxId has run, because the constructor leaves this field
	 * unset.
	 */
	public BoxId getLimitSwitchesBoxId() {
		return limitSwitchesBoxId;
	}

	public void setLimitSwitchesBoxId(BoxId boxId) {
		this.limitSwitchesBoxId = boxId;
	}

	public BoxId getReferenceSwitchBoxId() {
		return referenceSwitchBoxId;
	}

	public void setReferenceSwitchBoxId(BoxId boxId) {
		this.referenceSwitchBoxId = boxId;
	}
	
	public BoxId getMotorOutputDigitalBoxId() {
		return motorOutputDigitalBoxId;
	}

	public void setMotorOutputDigitalBoxId(BoxId boxId) {
		this.motorOutputDigitalBoxId = boxId;
	}

	public BoxId getMotorOutputAnalogBoxId() {
		return motorOutputAnalogBoxId;
	}

	public void setMotorOutputAnalogBoxId(BoxId boxId) {
		this.motorOutputAnalogBoxId = boxId;
	}
	
	public BoxId getEncoderBoxId() {
		return encoderBoxId;
	}

	public void setEncoderBoxId(BoxId boxId) {
		this.encoderBoxId = boxId;
	}
	
	public BoxId getInsetterDriveEnableBoxId() {
		return insetterDriveEnableBoxId;
	}

	public void setInsetterDriveEnableBoxId(BoxId insetterDriveEnableBoxId) {
		this.insetterDriveEnableBoxId = insetterDriveEnableBoxId;
	}
	
	public boolean isOperateInNegativeLogicModeEL2521() {
		return isOperateInNegativeLogicModeEL2521;
	}

	/**
	 * Primitive flag; the facade loads it as true only when the stored parameter equals exactly 1.
	 */
	public void setOperateInNegativeLogicModeEL2521(boolean isOperateInNegativeLogicModeEL2521) {
		this.isOperateInNegativeLogicModeEL2521 = isOperateInNegativeLogicModeEL2521;
	}
}
