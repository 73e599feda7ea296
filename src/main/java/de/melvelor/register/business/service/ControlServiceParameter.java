/*
 * Holds the settings of one register control as a mutable bean: boolean switches, integer codes
 * for display, orientation and edge handling, speed and error thresholds as unit value objects,
 * and BoxId references to input and output signals. The package-private constructors fill every
 * threshold with a value object carrying initValue and an empty unit string, and set the other
 * listed fields to 0, false or an empty name. Every BoxId stays null until its setter is called.
 * Setters store the given reference or number without checks, and getters return it unchanged. The
 * two InvertArrowKeys getters feed one pair of orientation codes each to InvertArrowKeysFactory.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;

@SuppressWarnings("OverlyCoupledClass")
public class ControlServiceParameter {

	/**
	 * Boolean switches; all three are false after construction.
	 */
	private boolean manualIsWaste;
	private boolean wasteProcessing;
	private boolean autoAfterAmr;

	/**
	 * Integer display codes, each 0 after construction. niveauDisplay is not assigned in the
	 * constructor and keeps the Java default of 0.
	 */
	private int graphicResolution;
	private int graphicDisplay;
	private int niveauDisplay;
	/**
	 * The constructor creates each of these thresholds with initValue and an empty unit. Setters
	 * replace the reference, so a null passed in is stored and later returned.
	 */
	private IDoubleUnitValueObject lowestWebSpeedForControlling;
	private IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis;
	private int niveauCorrectionKeys;


	/** Number of control outputs for the insetter level (for example 1 or 2) */
	private int niveauOutputs;
	/**
	 * If there are actually multiple insetter level channels this delta value is the display deviation of the values in higher channels with respect to the values in channel 0.
	 */
	private int insetterLevelDelta;

	/**
	 * Paired with isFixBaseSpeedActive: the value and the switch are set separately, and neither
	 * setter touches the other field.
	 */
	private IDoubleUnitValueObject fixBaseSpeed;
	private boolean isFixBaseSpeedActive;
	/**
	 * These codes are meant to hold the MOTOR_ and SET_VALUE_ARROW_KEYS_ORIENTATION constants (0
	 * to 3), but the setters do not check the range. The plain pair feeds getInvertArrowKeys and
	 * the IfReverse pair feeds getInvertArrowKeysIfReverted.
	 */
	private int motorArrowKeysOrientation;
	private int motorArrowKeysOrientationIfReverse;
	private int setValueArrowKeysOrientation;
	private int setValueArrowKeysOrientationIfReverse;
	private IDoubleUnitValueObject autoSeqToFixMaxControlError;
	/**
	 * Starts as an empty string, so getDisplayName returns non-null until setDisplayName(null) is
	 * called.
	 */
	private String displayName;
	/**
	 * Signal references that the constructor does not assign. Each stays null until its setter
	 * runs, so callers must handle null.
	 */
	private BoxId reversePrintingSignalBoxId;
	private BoxId cylZeroPositionSignalBoxId;
	private BoxId amrStartSignalBoxId;

	private BoxId controllerDisableSignalBoxId;

	private BoxId controllerAutoManuSignalBoxId;

	/**
	 * Edge configuration codes that keep the Java default of 0 until set. They are stored exactly
	 * as given.
	 */
	private int autoManuSignalRisingEdgeConfiguration;

	private int autoManuSignalFallingEdgeConfiguration;

    /**
     * Each output signal reference here is paired with an invert flag. The references start null
     * and the flags start false.
     */
    private BoxId outSignalNoDataAlarmBoxId;
    private boolean isInvertOutSignalNoDataAlarm;
    private BoxId outSignalAutoManuBoxId;
    private boolean isInvertOutSignalAutoManu;

    private BoxId outSignalNoDisabledNoAlarmBoxId;
    private boolean isInvertOutSignalNoDisabledNoAlarm;

    /**
     * These two output references have no invert flag, and each is null until set.
     */
    private BoxId outSignalRegisterControlErrorBoxId;

    private BoxId insetterLevelAdjustmentBoxId;

    /**
     * Initialised from initValue like the other thresholds.
     */
    private IDoubleUnitValueObject noSensorDataThresholdFormats;

    /**
     * A int-value describing the type of damping used on the control process data (controlled variable).
     * Valid damping levels are in the range of [0, ..., n], where 0 indicates no damping and an increasing
     * number higher values results in an equivalently stronger damping of the control process data.
     */
    private int controlProcessDataDampingLevel;


	public static final int ROTATION_NO_SWAP = 0;
	public static final int ROTATION_VERTICAL_SWAP = 1;
	public static final int ROTATION_HORIZONTAL_SWAP = 2;
	public static final int ROTATION_HORIZONTAL_VERTICAL_SWAP = 3;

	/**
	 * Codes for motorArrowKeysOrientation and motorArrowKeysOrientationIfReverse. Code 0 matches
	 * the constructor default.
	 */
	public final static int MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S = 0;
	public final static int MOTOR_ARROW_KEYS_ORIENTATION_MINUS_L_PLUS_S = 1;
	public final static int MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_MINUS_S = 2;
	public final static int MOTOR_ARROW_KEYS_ORIENTATION_MINUS_L_MINUS_S = 3;

	/**
	 * Codes for the two set-value orientation fields, using the same 0 to 3 numbering as the motor
	 * codes.
	 */
	public final static int SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S = 0;
	public final static int SET_VALUE_ARROW_KEYS_ORIENTATION_MINUS_L_PLUS_S = 1;
	public final static int SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_MINUS_S = 2;
	public final static int SET_VALUE_ARROW_KEYS_ORIENTATION_MINUS_L_MINUS_S = 3;

	/**
	 * Three integer codes: 0, 1 and 2.
	 */
	public final static int DO_NOTHING = 0;
	public final static int CONTROLLER_ON = 1;
	public final static int CONTROLLER_OFF = 2;

	/** Value of {@link #controlProcessDataDampingLevel} for damping off (i.e. no damping). */
	public final static int CONTROL_PROCESS_DATA_DAMPING_OFF = 0;
	/** Value of {@link #controlProcessDataDampingLevel} for weak damping. */
	public final static int CONTROL_PROCESS_DATA_DAMPING_WEAK = 1;
	/** Value of {@link #controlProcessDataDampingLevel} for medium damping. */
	public final static int CONTROL_PROCESS_DATA_DAMPING_MEDIUM = 2;
	/** Value of {@link #controlProcessDataDampingLevel} for strong damping. */
	public final static int CONTROL_PROCESS_DATA_DAMPING_STRONG = 3;
	/** Value of {@link #controlProcessDataDampingLevel} for very strong damping. */
	public final static int CONTROL_PROCESS_DATA_DAMPING_VERY_STRONG = 4;


	/**
	 * Delegates with 0, so all five thresholds hold 0 with an empty unit.
	 */
	ControlServiceParameter() {
		this(0);
	}
	/**
	 * initValue goes into five separate value objects: the lowest web speed, its hysteresis, the
	 * auto-sequence error, the fixed base speed and the no-sensor-data threshold. Fields not
	 * assigned here keep Java defaults. For example, controlProcessDataDampingLevel stays 0
	 * (damping off), and every BoxId stays null.
	 */
	ControlServiceParameter(double initValue) {

		lowestWebSpeedForControlling = new DoubleUnitValueObject(
				initValue,
				"");
		lowestWebSpeedForControllingHysteresis = new DoubleUnitValueObject(
				initValue,
				"");
		autoSeqToFixMaxControlError = new DoubleUnitValueObject(
				initValue,
				"");
		// The remaining integers and booleans are written explicitly, with the same values Java
		// would give them.
		displayName="";
		setValueArrowKeysOrientation = 0;
		setValueArrowKeysOrientationIfReverse = 0;
		motorArrowKeysOrientation = 0;
		motorArrowKeysOrientationIfReverse = 0;
		niveauOutputs = 0;
		niveauCorrectionKeys= 0;
		graphicDisplay = 0;
		graphicResolution = 0;
		wasteProcessing = false;
		autoAfterAmr = false;
		manualIsWaste = false;
		isFixBaseSpeedActive = false;
		fixBaseSpeed = new DoubleUnitValueObject(
				initValue,
				"");
		noSensorDataThresholdFormats = new DoubleUnitValueObject(initValue, "");
	}

	/**
	 * Stores the count without checking it, so 0 or a negative number is kept as given.
	 */
	public void setNiveauOutputs(int nOutputs) {
		niveauOutputs = nOutputs;
	}
	public void setNiveauCorrectionKeys(int ncKeys) {
		niveauCorrectionKeys = ncKeys;
	}

	public void setInsetterLevelDelta(int insetterLevelDelta) { this.insetterLevelDelta = insetterLevelDelta; }
	public int getInsetterLevelDelta() { return this.insetterLevelDelta; }

	/**
	 * Keeps the passed reference itself, so a later change to that object is seen through
	 * getFixBaseSpeedValue.
	 */
	public void setFixBaseSpeedValue(IDoubleUnitValueObject fixBaseSpeedValue) {
		fixBaseSpeed = fixBaseSpeedValue;
	}

	public IDoubleUnitValueObject getFixBaseSpeedValue() {
		return fixBaseSpeed;
	}

	@SuppressWarnings("unused")
	public void setGraphicResolution(int gResolution) {
		graphicResolution = gResolution;
	}
	@SuppressWarnings("unused")
	public void setGraphicDisplay(int gDisplay) {
		graphicDisplay = gDisplay;
	}
	public void setNiveauDisplay(int nDisplay) { niveauDisplay = nDisplay; }
	/**
	 * Replaces the value object made in the constructor. Null is accepted.
	 */
	public void setLowestWebSpeedForControlling(IDoubleUnitValueObject lowestWebSpeedForControlling) {
		this.lowestWebSpeedForControlling=lowestWebSpeedForControlling;
	}

	public void setLowestWebSpeedForControllingHysteresis(IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis) {
		this.lowestWebSpeedForControllingHysteresis = lowestWebSpeedForControllingHysteresis;
	}
	public void setAutoSeqToFixMaxControlError(IDoubleUnitValueObject autoSeqToFixMaxControlError) {
		this.autoSeqToFixMaxControlError = autoSeqToFixMaxControlError;
	}
	public void setDisplayName(String displayName) {
		this.displayName=displayName;
	}
	public void setFixBaseSpeedActive(boolean isFixBaseSpeedActive) {
		this.isFixBaseSpeedActive = isFixBaseSpeedActive;
	}
	public void setManualIsWaste(boolean manIsWaste) { manualIsWaste = manIsWaste; }
	public void setAutoAfterAmr(boolean autoAfterAmr) {
		this.autoAfterAmr = autoAfterAmr;
	}
	public void setWasteProcessing(boolean wProcessing) { wasteProcessing = wProcessing; }
	public int getMotorArrowKeysOrientation() {
		return motorArrowKeysOrientation;
	}

	public void setMotorArrowKeysOrientation(int orientation) {
		motorArrowKeysOrientation = orientation;
	}

	public int getMotorArrowKeysOrientationIfReverse() {
		return motorArrowKeysOrientationIfReverse;
	}

	public void setMotorArrowKeysOrientationIfReverse(int orientation) {
		motorArrowKeysOrientationIfReverse = orientation;
	}

	public int getSetValueArrowKeysOrientation() {
		return setValueArrowKeysOrientation;
	}

	public void setSetValueArrowKeysOrientation(int orientation) {
		setValueArrowKeysOrientation = orientation;
	}

	public int getSetValueArrowKeysOrientationIfReverse() {
		return setValueArrowKeysOrientationIfReverse;
	}

	public void setSetValueArrowKeysOrientationIfReverse(int orientation) {
		setValueArrowKeysOrientationIfReverse = orientation;
	}

	public int getNiveauOutputs() {return niveauOutputs; }
	public int getNiveauCorrectionKeys() { return niveauCorrectionKeys; }
	public int getGraphicResolution() {return graphicResolution; }
	public int getGraphicDisplay() {return graphicDisplay; }
	public int getNiveauDisplay()  {return niveauDisplay; }
	public IDoubleUnitValueObject getLowestWebSpeedForControlling() {return lowestWebSpeedForControlling; }
	public IDoubleUnitValueObject getLowestWebSpeedForControllingHysteresis() {return lowestWebSpeedForControllingHysteresis; }
	public IDoubleUnitValueObject getAutoSeqToFixMaxControlError() {return autoSeqToFixMaxControlError; }
	public String getDisplayName(){return displayName; }

	/**
	 * Reads the flag written by setFixBaseSpeedActive; the getter name uses the spelling
	 * "FixBased".
	 */
	public boolean getFixBasedSpeedActive() { return isFixBaseSpeedActive; }
	public boolean getManualIsWaste() { return manualIsWaste; }
	public boolean getAutoAfterAmr() {
		return autoAfterAmr;
	}
    public boolean getWasteProcessing() { return wasteProcessing; }
	public BoxId getReversePrintingSignalBoxId() {
		return reversePrintingSignalBoxId;
	}
	public void setReversePrintingSignalBoxId(BoxId reversePrintingSignalBoxId) {
		this.reversePrintingSignalBoxId = reversePrintingSignalBoxId;
	}

	public BoxId getCylZeroPositionSignalBoxId() {
		return cylZeroPositionSignalBoxId;
	}

	public void setCylZeroPositionSignalBoxId(BoxId cylZeroPositionSignalBoxId) {
		this.cylZeroPositionSignalBoxId = cylZeroPositionSignalBoxId;
	}

	/**
	 * The getter ends in "Boxid" with a lowercase i while its setter ends in "BoxId", and callers
	 * must use each exact spelling.
	 */
	public BoxId getAmrStartSignalBoxid() {
		return amrStartSignalBoxId;
	}

	public void setAmrStartSignalBoxId(BoxId amrStartSignalBoxId) {
		this.amrStartSignalBoxId = amrStartSignalBoxId;
	}

	public BoxId getControllerDisableSignalBoxid() {
		return controllerDisableSignalBoxId;
	}
	public void setControllerDisableSignalBoxId(BoxId controllerDisableSignalBoxId) {
		this.controllerDisableSignalBoxId = controllerDisableSignalBoxId;
	}

	public BoxId getControllerAutoManuSignalBoxid() {
		return controllerAutoManuSignalBoxId;
	}
	public void setControllerAutoManuSignalBoxId(BoxId controllerAutoManuSignalBoxId) {
		this.controllerAutoManuSignalBoxId = controllerAutoManuSignalBoxId;
	}

	public int getAutoManuSignalRisingEdgeConfiguration() {
		return autoManuSignalRisingEdgeConfiguration;
	}
	public void setAutoManuSignalRisingEdgeConfiguration(int autoManuSignalRisingEdgeConfiguration) {
		this.autoManuSignalRisingEdgeConfiguration = autoManuSignalRisingEdgeConfiguration;
	}

	public int getAutoManuSignalFallingEdgeConfiguration() {
		return autoManuSignalFallingEdgeConfiguration;
	}
	public void setAutoManuSignalFallingEdgeConfiguration(int autoManuSignalFallingEdgeConfiguration) {
		this.autoManuSignalFallingEdgeConfiguration = autoManuSignalFallingEdgeConfiguration;
	}


	public BoxId getOutSignalAutoManuBoxId() {
		return outSignalAutoManuBoxId;
	}

	public void setOutSignalAutoManuBoxId(BoxId outSignalAutoManuBoxId) {
		this.outSignalAutoManuBoxId = outSignalAutoManuBoxId;
	}

	/**
	 * False unless set, so the output is used as is by default.
	 */
	public boolean isInvertOutSignalAutoManu() {
		return isInvertOutSignalAutoManu;
	}

	public void setIsInvertOutSignalAutoManu(boolean isInvertOutSignalAutoManu) {
		this.isInvertOutSignalAutoManu = isInvertOutSignalAutoManu;
	}

	public BoxId getOutSignalNoDataAlarmBoxId() {
		return outSignalNoDataAlarmBoxId;
	}

	public void setOutSignalNoDataAlarmBoxId(BoxId outSignalNoDataAlarmBoxId) {
		this.outSignalNoDataAlarmBoxId = outSignalNoDataAlarmBoxId;
	}

	public boolean isInvertOutSignalNoDataAlarm() {
		return isInvertOutSignalNoDataAlarm;
	}

	public void setIsInvertOutSignalNoDataAlarm(boolean isInvertOutSignalNoDataAlarm) {
		this.isInvertOutSignalNoDataAlarm = isInvertOutSignalNoDataAlarm;
	}

	/**
	 * The accessor names say "NoDisable" while the field says "NoDisabled"; both refer to the same
	 * field.
	 */
	public BoxId getOutSignalNoDisableNoAlarmBoxId() {
		return outSignalNoDisabledNoAlarmBoxId;
	}

	public void setOutSignalNoDisableNoAlarmBoxId(BoxId outSignalNoDisabledNoAlarmBoxId) {
		this.outSignalNoDisabledNoAlarmBoxId = outSignalNoDisabledNoAlarmBoxId;
	}

	public boolean isInvertOutSignalNoDisabledNoAlarm() {
		return isInvertOutSignalNoDisabledNoAlarm;
	}

	public void setIsInvertOutSignalNoDisabledNoAlarm(boolean isInvertOutSignalNoDisabledNoAlarm) {
		this.isInvertOutSignalNoDisabledNoAlarm = isInvertOutSignalNoDisabledNoAlarm;
	}

	/**
	 * Null is accepted, which puts the field back to the unset state the getter may report.
	 */
	public void setOutSignalRegisterControlErrorBoxId(BoxId boxId) { outSignalRegisterControlErrorBoxId = boxId; }

	/**
	 * Attention: may return null object!
	 */
    public BoxId getOutSignalRegisterControlErrorBoxId() { return outSignalRegisterControlErrorBoxId; }

	public void setInsetterLevelAdjustmentBoxId(BoxId boxId) {this.insetterLevelAdjustmentBoxId=boxId;}

	public BoxId getInsetterLevelAdjustmentBoxId() {return insetterLevelAdjustmentBoxId;}

    public IDoubleUnitValueObject getNoSensorDataThresholdFormats() {
		return noSensorDataThresholdFormats;
	}

	public void setNoSensorDataThresholdFormats(IDoubleUnitValueObject noSensorDataThresholdFormats) {
		this.noSensorDataThresholdFormats = noSensorDataThresholdFormats;
	}

	/**
	 * Returns 0, equal to CONTROL_PROCESS_DATA_DAMPING_OFF, until set. The setter does not limit
	 * the value to the defined levels 0 to 4.
	 */
	public int getControlProcessDataDampingLevel() {
		return controlProcessDataDampingLevel;
	}

	public void setControlProcessDataDampingLevel(int controlProcessDataDampingLevel) {
		this.controlProcessDataDampingLevel = controlProcessDataDampingLevel;
	}

	/**
	 * Builds a new result on every call from the current codes. For example, after
	 * setMotorArrowKeysOrientation(MOTOR_ARROW_KEYS_ORIENTATION_MINUS_L_PLUS_S) with the set-value
	 * code left at 0, the factory receives (1, 0).
	 */
	public InvertArrowKeys getInvertArrowKeys() {
		return InvertArrowKeysFactory.createInvertArrowKeys(motorArrowKeysOrientation, setValueArrowKeysOrientation);
	}
	/**
	 * Uses only the IfReverse pair, which is set independently of the plain pair, so both pairs
	 * must be configured.
	 */
	public InvertArrowKeys getInvertArrowKeysIfReverted() {
		return InvertArrowKeysFactory.createInvertArrowKeys(motorArrowKeysOrientationIfReverse, setValueArrowKeysOrientationIfReverse);
	}
}
