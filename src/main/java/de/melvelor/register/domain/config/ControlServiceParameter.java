package de.melvelor.register.domain.config;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * POJO to store control service parameters.
 */
public class ControlServiceParameter {
	
	/**
	 * Setters and the constructor store values without range or null checks. The int options are
	 * codes that match the constants declared below.
	 */
	private boolean manualIsWaste; //Manual is defined as waste and not as single sheets.
	private boolean wasteProcessing;
	private boolean autoAfterAmr;
	private int graphicResolution;
	private int graphicDisplay;
	/**
	 * niveauDisplay is not assigned in the constructor, so it starts at 0, the Java default. The
	 * same holds for insetterLevelDelta, both damping levels and both edge configurations.
	 */
	private int niveauDisplay;
	private IDoubleUnitValueObject lowestWebSpeedForControlling;
	private IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis;
	private int niveauCorrectionKeys; //Direction of transfer for niveau buttons
	private int niveauOutputs; //Direction of transfer for niveau outputs
	private int insetterLevelDelta;
	private IDoubleUnitValueObject fixBaseSpeed;
	private IDoubleUnitValueObject baseSpeedReferenceSpeedValue;
	private boolean isFixBaseSpeedActive;
	private int motorArrowKeysOrientation;
	private int motorArrowKeysOrientationIfReverse;
	private int setValueArrowKeysOrientation;
	private int setValueArrowKeysOrientationIfReverse;
	private IDoubleUnitValueObject autoSeqToFixMaxControlError;
	private String displayName;
	/**
	 * Every BoxId field stays null until its setter is called, because the constructor never
	 * assigns one. Callers of the getters must expect null.
	 */
	private BoxId reversePrintingSignalBoxId;
	private BoxId cylZeroPositionSignalBoxId;
    private BoxId amrStartSignalBoxId;    
	private BoxId controllerDisableSignalBoxId;
	private BoxId controllerAutoManuSignalBoxId;
	/**
	 * Both edge configurations start at 0, which equals DO_NOTHING.
	 */
	private int autoManuSignalRisingEdgeConfiguration;
	private int autoManuSignalFallingEdgeConfiguration;
	private BoxId outSignalNoDataAlarmBoxId;
	private boolean isInvertOutSignalNoDataAlarm;
	private BoxId outSignalAutoManuBoxId;
	private boolean isInvertOutSignalAutoManu;
	private BoxId outSignalNoDisabledNoAlarmBoxId;
	private boolean isInvertOutSignalNoDisabledNoAlarm;
	private BoxId outSignalRegisterControlErrorBoxId;
	private BoxId insetterLevelAdjustmentBoxId;
	private IDoubleUnitValueObject noSensorDataThresholdFormats;
	/**
	 * Starts at 0, which equals CONTROL_PROCESS_DATA_DAMPING_OFF. The declared levels run from 0
	 * to 4, but the setter accepts any int.
	 */
	private int controlProcessDataDampingLevel;
	private int controlRecorderDampingLevel;
	private int markMovementDirection;
	private boolean fastMarkMovement;
	
	/**
	 Panel Display Values
	 */
	private ChannelOrientationValue panelGrapicDisplay;
	private ChannelOrientationValue panelMotorArrowKeys;
	private NiveauOrientationValue panelDisplayNiveau;
	
	/**
	 * Constants
	 */
	public static final int ROTATION_NO_SWAP = 0;
    /**
     * The codes run from 0 to 3, and 3 combines the vertical and horizontal swaps.
     */
    public static final int ROTATION_VERTICAL_SWAP = 1;
    public static final int ROTATION_HORIZONTAL_SWAP = 2;
    public static final int ROTATION_HORIZONTAL_VERTICAL_SWAP = 3;
	
    /**
     * The motor and set value key groups use the same codes 0 to 3, so the two groups are
     * interchangeable as plain ints.
     */
    public static final int MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S = 0;
    public static final int MOTOR_ARROW_KEYS_ORIENTATION_MINUS_L_PLUS_S = 1;
    public static final int MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_MINUS_S = 2;
    public static final int MOTOR_ARROW_KEYS_ORIENTATION_MINUS_L_MINUS_S = 3;
    
    public static final int SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S = 0;
    public static final int SET_VALUE_ARROW_KEYS_ORIENTATION_MINUS_L_PLUS_S = 1;
    public static final int SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_MINUS_S = 2;
    public static final int SET_VALUE_ARROW_KEYS_ORIENTATION_MINUS_L_MINUS_S = 3;
    
    public static final int DO_NOTHING = 0;
    public static final int CONTROLLER_ON = 1;
    public static final int CONTROLLER_OFF = 2;
    
    public static final int CONTROL_PROCESS_DATA_DAMPING_OFF = 0;
    public static final int CONTROL_PROCESS_DATA_DAMPING_WEAK = 1;
    public static final int CONTROL_PROCESS_DATA_DAMPING_MEDIUM = 2;
    public static final int CONTROL_PROCESS_DATA_DAMPING_STRONG = 3;
    public static final int CONTROL_PROCESS_DATA_DAMPING_VERY_STRONG = 4;
    
	/**
	 * Package-private, so only code in this package creates instances. Every unit value starts at
	 * 0.0.
	 */
	ControlServiceParameter () {
		this(0.0);
	}
	
	/**
	 * initValue seeds each unit value field with its own new instance, so no two fields share an
	 * object.
	 */
	ControlServiceParameter(final double initValue) {
		super();
		
		//initialize all single setter and getter
		this.lowestWebSpeedForControlling =new DoubleUnitValueObject(initValue, "");
		this.lowestWebSpeedForControllingHysteresis =new DoubleUnitValueObject(initValue, "");
		this.autoSeqToFixMaxControlError =new DoubleUnitValueObject(initValue, "");
		this.displayName = "";
		this.setValueArrowKeysOrientation = SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S;
		this.setValueArrowKeysOrientationIfReverse = SET_VALUE_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S;
		this.motorArrowKeysOrientation = MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S;
		this.motorArrowKeysOrientationIfReverse = MOTOR_ARROW_KEYS_ORIENTATION_PLUS_L_PLUS_S;
		this.niveauOutputs = ROTATION_NO_SWAP;
		this.niveauCorrectionKeys = ROTATION_NO_SWAP;
		this.graphicDisplay = ROTATION_NO_SWAP;
		this.graphicResolution = ROTATION_NO_SWAP;
		this.wasteProcessing = false;
		this.autoAfterAmr = false;
		this.manualIsWaste = false;
		this.isFixBaseSpeedActive = false;
		this.fixBaseSpeed = new DoubleUnitValueObject(initValue, "");
		this.baseSpeedReferenceSpeedValue = new DoubleUnitValueObject(initValue, "");
		this.noSensorDataThresholdFormats = new DoubleUnitValueObject(initValue, "");
		this.markMovementDirection = 0;
		this.fastMarkMovement = false;
		
		// The panel values are built once here from code 0 and have no setters. Later calls to
		// setGraphicDisplay or the orientation setters do not change them.
		this.panelGrapicDisplay = new ChannelOrientationValue(ChannelOrientationConverter.convert(0));
		this.panelMotorArrowKeys = new ChannelOrientationValue(ChannelOrientationConverter.convert(0));
		this.panelDisplayNiveau = new NiveauOrientationValue(NiveauOrientationConverter.convert(0));
	}
	
	/**
	 * Position of Niveau Out Units (across and in web direction).<br>
	 * 0 ... No swap<br>
	 * 1 ... vertical swap<br>
	 * 2 ... horizontal swap<br>
	 * 3 ... horizontal and vertical swap
	 */
	public void setNiveauOutputs (final int nOutputs) {
		// Any int is stored. Keeping it within 0 to 3 is left to the caller.
		this.niveauOutputs = nOutputs;
	}
	
	/**
	 * Position of Niveau correction keys (across and in web direction).
	 * 
	 * <br>
	 * The numbers refer to the constants of this class.
	 * 
	 * @param ncKeys The new niveau correction value.
	 */
	public void setNiveauCorrectionKeys (final int ncKeys) {
		this.niveauCorrectionKeys = ncKeys;
	}
	
	/**
	 * Set the Backpressure level delta for the insetter.
	 * 
	 * The delta value defines wich value will be used to
     * limit the backpressure (in units of %).<br>
     * <br>
     * Define "0" to let the level be untouched. A value
     * "x" lets the original level be translated by the value
     * of x percent points.
     * 
     * @param delta The new delta value to limt the insetter level
	 */
	public void setInsetterLevelDelta(int delta) {
		// Not range-checked, so negative values are stored as given.
		insetterLevelDelta=delta;
	}
	
	/**
	 * Get the Backpressure level delta for the insetter.
	 */
	public int getInsetterLevelDelta() {
		return insetterLevelDelta;
	}
	
	/**
	 * Set the SpeedValue.<br>
	 * This is the fixed speed value of the maximal possible speed.
	 * 
	 * @param fixBaseSpeedValue SpeedValueObject
	 */
	public void setFixBaseSpeedValue (IDoubleUnitValueObject fixBaseSpeedValue) {
		// Keeps the passed reference as is. A null is stored too and then returned by the getter,
		// and the other unit value setters behave the same way.
		this.fixBaseSpeed = fixBaseSpeedValue;
	}
	
	/**
	 * Returns the SpeedValue.
	 * @return SpeedValueObject.
	 */
	public IDoubleUnitValueObject getFixBaseSpeedValue() {
		return fixBaseSpeed;
	}
	
	/**
	 * Set the BaseSpeedValue in Reference to the other speed value.
	 * 
	 * @param baseSpeedReferenceSpeedValue
	 */
	public void setBaseSpeedReferenceSpeedValue (IDoubleUnitValueObject baseSpeedReferenceSpeedValue) {
		this.baseSpeedReferenceSpeedValue = baseSpeedReferenceSpeedValue;
	}
	
	/**
     * Get the speed value concerning the base speed value.
     * @return speedValue
     */
    public IDoubleUnitValueObject getBaseSpeedReferenceSpeedValue () {
    	return baseSpeedReferenceSpeedValue;
    }
	
	public void setGraphicResolution (int gResolution) {
		this.graphicResolution = gResolution;
	}
	
	public void setGraphicDisplay (int gDisplay) {
		this.graphicDisplay = gDisplay;
	}
	
	public void setNiveauDisplay (int nDisplay) {
		this.niveauDisplay = nDisplay;
	}
	
	/**
	 * The lowest speed and its hysteresis are set separately. Nothing checks how they relate to
	 * each other.
	 */
	public void setLowestWebSpeedForControlling (IDoubleUnitValueObject lowestWebSpeedForControlling) {
		this.lowestWebSpeedForControlling = lowestWebSpeedForControlling;
	}
	
	public void setLowestWebSpeedForControllingHysteresis (IDoubleUnitValueObject lowestWebSpeedForControllingHysteresis) {
		this.lowestWebSpeedForControllingHysteresis = lowestWebSpeedForControllingHysteresis;
	}
	
	public void setAutoSeqToFixMaxControlError (IDoubleUnitValueObject autoSeqToFixMaxControlError) {
		this.autoSeqToFixMaxControlError = autoSeqToFixMaxControlError;
	}
	
	public void setDisplayName (String displayName) {
		this.displayName = displayName;
	}
	
	public void setFixBaseSpeedActive (boolean isFixBaseSpeedActive) {
		this.isFixBaseSpeedActive = isFixBaseSpeedActive;
	}
	
	public void setManualIsWaste (boolean manIsWaste) {
		this.manualIsWaste = manIsWaste;
	}
	
	public void setAutoAfterAmr (boolean autoAfterAmr) {
		this.autoAfterAmr = autoAfterAmr;
	}
	
	public void setWasteProcessing (boolean wProcessing) {
		this.wasteProcessing = wProcessing;
	}
	
	/**
	 * Gets the arrow keys orientation for the motor setting.
	 * 
	 * <br>
	 * The numbers refer to the constants of this class.
	 */
	public int getMotorArrowKeysOrientation () {
		return this.motorArrowKeysOrientation;
	}
	
	/**
	 * Sets the arrow keys motor orientation.
	 * 
	 * <br>
	 * The numbers refer to the constants of this class.
	 * 
	 * @param orientation ControlServiceParameter.MOTOR_ARROW_KEYS_ORIENTATION. 
	 */
	public void setMotorArrowKeysOrientation (int orientation) {
		// Only the normal pair is set here. Reverse operation reads
		// motorArrowKeysOrientationIfReverse, which keeps its own value.
		this.motorArrowKeysOrientation = orientation;
	}
	
	/**
     * Gets the arrow keys orientation for the motor setting if the register is in reverse operation.
     * 
     * <br>
     * The numbers refer to the constants of this class.
     */
    public int getMotorArrowKeysOrientationIfReverse () {
        return this.motorArrowKeysOrientationIfReverse;
    }
    
    /**
     * Sets the arrow keys motor orientation if the register is in reverse operation.
     * 
     * <br>
     * The numbers refer to the constants of this class.
     * 
     * @param orientation ControlServiceParameter.MOTOR_ARROW_KEYS_ORIENTATION. 
     */
    public void setMotorArrowKeysOrientationIfReverse (int orientation) {
        this.motorArrowKeysOrientationIfReverse = orientation;
    }
	
	/**
	 * Gets the arrow keys orientation for the set value motor setting.
	 * 
	 * <br>
	 * The numbers refer to the constants of this class.
	 */
	public int getSetValueArrowKeysOrientation () {
		return this.setValueArrowKeysOrientation;
	}
	
	/**
	 * Sets the arrow keys orientation for the set value motor setting.
	 * 
	 * <br>
	 * The numbers refer to the constants of this class.
	 * 
	 * @param orientation ControlServiceParameter.SET_VALUE_ARROW_KEYS_ORIENTATION._*. 
	 */
	public void setSetValueArrowKeysOrientation (int orientation) {
		this.setValueArrowKeysOrientation = orientation;
	}
	
	/**
     * Gets the arrow keys orientation for the set value motor setting if the register is in reverse operation.
     * 
     * <br>
     * The numbers refer to the constants of this class.
     */
    public int getSetValueArrowKeysOrientationIfReverse () {
        return this.setValueArrowKeysOrientationIfReverse;
    }
    
    /**
     * Sets the arrow keys orientation for the set value motor setting if the register is in reverse operation.
     * 
     * <br>
     * The numbers refer to the constants of this class.
     * 
     * @param orientation ControlServiceParameter.SET_VALUE_ARROW_KEYS_ORIENTATION._*. 
     */
    public void setSetValueArrowKeysOrientationIfReverse (int orientation) {
        this.setValueArrowKeysOrientationIfReverse = orientation;
    }
	
	/**
	 * Niveau Output Position.<br>
	 * 0 ... No swap<br>
	 * 1 ... vertical swap<br>
	 * 2 ... horizontal swap<br>
	 * 3 ... horizontal and vertical swap
	 */
	public int getNiveauOutputs () {
		return this.niveauOutputs;
	}

	/**
	 * Niveau Set Value switches.<br>
	 * 0 ... No swap<br>
	 * 1 ... vertical swap<br>
	 * 2 ... horizontal swap<br>
	 * 3 ... horizontal and vertical swap
	 */
	public int getNiveauCorrectionKeys () {
		return this.niveauCorrectionKeys;
	}

	/**
	 * Graphic Resolution.<br>
	 * 0 ... No swap<br>
	 * 1 ... vertical swap<br>
	 * 2 ... horizontal swap<br>
	 * 3 ... horizontal and vertical swap
	 */
	public int getGraphicResolution () {
		return this.graphicResolution;
	}

	/**
	 * Graphic Display.<br>
	 * 0 ... No swap<br>
	 * 1 ... vertical swap<br>
	 * 2 ... horizontal swap<br>
	 * 3 ... horizontal and vertical swap
	 */
	public int getGraphicDisplay () {
		return this.graphicDisplay;
	}

	/**
	 * Niveau Display.
	 * 
	 * @see ControlServiceParameter#getGraphicDisplay()
	 */
	public int getNiveauDisplay () {
		return this.niveauDisplay;
	}

	public IDoubleUnitValueObject getLowestWebSpeedForControlling () {
		return this.lowestWebSpeedForControlling;
	}
	
	public IDoubleUnitValueObject getLowestWebSpeedForControllingHysteresis () {
		return this.lowestWebSpeedForControllingHysteresis;
	}
	
	public IDoubleUnitValueObject getAutoSeqToFixMaxControlError () {
		return this.autoSeqToFixMaxControlError;
	}

	public String getDisplayName () {
		return this.displayName;
	}
	
	/**
	 * Reads the flag written by setFixBaseSpeedActive, even though the getter name differs.
	 */
	public boolean getFixBasedSpeedActive () {
		return this.isFixBaseSpeedActive;
	}
	
	public boolean getManualIsWaste () {
		return this.manualIsWaste;
	}
	
	public boolean getAutoAfterAmr () {
		return this.autoAfterAmr;
	}
	
	public boolean getWasteProcessing () {
		return this.wasteProcessing;
	}
	
	public BoxId getReversePrintingSignalBoxId() {
        return reversePrintingSignalBoxId;
    }

    public void setReversePrintingSignalBoxId(final BoxId reversePrintingSignalBoxId) {
        this.reversePrintingSignalBoxId = reversePrintingSignalBoxId;
    }
    
    public BoxId getCylZeroPositionSignalBoxId() {
        return cylZeroPositionSignalBoxId;
    }

    public void setCylZeroPositionSignalBoxId(final BoxId cylZeroPositionSignalBoxId) {
        this.cylZeroPositionSignalBoxId = cylZeroPositionSignalBoxId;
    }
    
    /**
     * Pairs with setAmrStartSignalBoxId, despite the lower-case "id" in the getter name.
     */
    public BoxId getAmrStartSignalBoxid() {
        return this.amrStartSignalBoxId;
    }

    public void setAmrStartSignalBoxId(final BoxId amrStartSignalBoxId) {
        this.amrStartSignalBoxId = amrStartSignalBoxId;
    }
	
	public BoxId getControllerDisableSignalBoxid() {
		return this.controllerDisableSignalBoxId;
	}
	
	public void setControllerDisableSignalBoxId(final BoxId controllerDisableSignalBoxId) {
		this.controllerDisableSignalBoxId = controllerDisableSignalBoxId;
	}
	
	public BoxId getControllerAutoManuSignalBoxid() {
		return this.controllerAutoManuSignalBoxId;
	}
	
	public void setControllerAutoManuSignalBoxId(final BoxId controllerAutoManuSignalBoxId) {
		this.controllerAutoManuSignalBoxId = controllerAutoManuSignalBoxId;
	}
	
	public int getMarkMovementDirection() {
		return this.markMovementDirection;
	}

	public void setMarkMovementDirection(final int markMovementDirection) {
		this.markMovementDirection = markMovementDirection;
	}

	public boolean isFastMarkMovement() {
		return this.fastMarkMovement;
	}

	public void setFastMarkMovement(final boolean fastMarkMovement) {
		this.fastMarkMovement = fastMarkMovement;
	}
	
	public int getAutoManuSignalRisingEdgeConfiguration() {
		return this.autoManuSignalRisingEdgeConfiguration;
	}
	
	public void setAutoManuSignalRisingEdgeConfiguration(final int autoManuSignalRisingEdgeConfiguration) {
		this.autoManuSignalRisingEdgeConfiguration = autoManuSignalRisingEdgeConfiguration;
	}

	public int getAutoManuSignalFallingEdgeConfiguration() {
		return this.autoManuSignalFallingEdgeConfiguration;
	}
	
	public void setAutoManuSignalFallingEdgeConfiguration(final int autoManuSignalFallingEdgeConfiguration) {
		this.autoManuSignalFallingEdgeConfiguration = autoManuSignalFallingEdgeConfiguration;
	}

	public BoxId getOutSignalAutoManuBoxId() {
		return outSignalAutoManuBoxId;
	}
	
	public void setOutSignalAutoManuBoxId(final BoxId outSignalAutoManuBoxId) {
		this.outSignalAutoManuBoxId = outSignalAutoManuBoxId;
	}
	
	/**
	 * The invert flags are never set in the constructor, so they start false.
	 */
	public boolean isInvertOutSignalAutoManu() {
		return this.isInvertOutSignalAutoManu;
	}
	
	public void setIsInvertOutSignalAutoManu(final boolean isInvertOutSignalAutoManu) {
		this.isInvertOutSignalAutoManu = isInvertOutSignalAutoManu;
	}
	
	public BoxId getOutSignalNoDataAlarmBoxId() {
		return outSignalNoDataAlarmBoxId;
	}
	
	public void setOutSignalNoDataAlarmBoxId(final BoxId outSignalNoDataAlarmBoxId) {
		this.outSignalNoDataAlarmBoxId = outSignalNoDataAlarmBoxId;
	}
	
	public boolean isInvertOutSignalNoDataAlarm() {
		return this.isInvertOutSignalNoDataAlarm;
	}
	
	public void setIsInvertOutSignalNoDataAlarm(final boolean isInvertOutSignalNoDataAlarm) {
		this.isInvertOutSignalNoDataAlarm = isInvertOutSignalNoDataAlarm;
	}
	
	/**
	 * Reads outSignalNoDisabledNoAlarmBoxId, even though the method name is shorter.
	 */
	public BoxId getOutSignalNoDisableNoAlarmBoxId() {
		return outSignalNoDisabledNoAlarmBoxId;
	}
	
	public void setOutSignalNoDisableNoAlarmBoxId(final BoxId outSignalNoDisabledNoAlarmBoxId) {
		this.outSignalNoDisabledNoAlarmBoxId = outSignalNoDisabledNoAlarmBoxId;
	}

	public boolean isInvertOutSignalNoDisabledNoAlarm() {
		return this.isInvertOutSignalNoDisabledNoAlarm;
	}
	
	public void setIsInvertOutSignalNoDisabledNoAlarm(final boolean isInvertOutSignalNoDisabledNoAlarm) {
		this.isInvertOutSignalNoDisabledNoAlarm = isInvertOutSignalNoDisabledNoAlarm;
	}
	
	public void setOutSignalRegisterControlErrorBoxId(BoxId boxId) {
		this.outSignalRegisterControlErrorBoxId = boxId;
	}
	
	public BoxId getOutSignalRegisterControlErrorBoxId() {
		return this.outSignalRegisterControlErrorBoxId;
	}

	public void setInsetterLevelAdjustmentBoxId(BoxId boxId) {
		this.insetterLevelAdjustmentBoxId = boxId;
	}
	
	public BoxId getInsetterLevelAdjustmentBoxId() {
		return this.insetterLevelAdjustmentBoxId;
	}
	
	public IDoubleUnitValueObject getNoSensorDataThresholdFormats() {
		return noSensorDataThresholdFormats;
	}

	public void setNoSensorDataThresholdFormats(final IDoubleUnitValueObject noSensorDataThresholdFormats) {
		this.noSensorDataThresholdFormats = noSensorDataThresholdFormats;
	}

	public int getControlProcessDataDampingLevel() {
		return controlProcessDataDampingLevel;
	}
	
	/**
	 * Any int is accepted. The declared damping constants cover 0 to 4.
	 */
	public void setControlProcessDataDampingLevel(final int controlProcessDataDampingLevel) {
		this.controlProcessDataDampingLevel = controlProcessDataDampingLevel;
	}
	
	public InvertArrowKeys getInvertArrowKeys() {
		// Built on each call from the current normal orientation pair, so it always reflects the
		// latest setter values.
		return InvertArrowKeysFactory.createInvertArrowKeys(this.motorArrowKeysOrientation,this.setValueArrowKeysOrientation);
	}
	
	public InvertArrowKeys getInvertArrowKeysIfReverted() {
	    // Same as getInvertArrowKeys, but built from the pair used in reverse operation.
	    return InvertArrowKeysFactory.createInvertArrowKeys(this.motorArrowKeysOrientationIfReverse,this.setValueArrowKeysOrientationIfReverse);
	}
	
	public void setControlRecorderDampingLevel(final int recorderDampingLevel) {
		this.controlRecorderDampingLevel = recorderDampingLevel;
	}
	
	public int getControlRecorderDampingLevel() {
		return this.controlRecorderDampingLevel;
	}
	
	/**
	 * Returns the single instance created in the constructor, not a new one.
	 */
	public ChannelOrientationValue getPanelGraphicDisplay () {
		return this.panelGrapicDisplay;
	}
	
	public ChannelOrientationValue getPanelMotorArrowKeys () {
		return this.panelMotorArrowKeys;
	}
	
	public NiveauOrientationValue getPanelDisplayNiveau() {
		return this.panelDisplayNiveau;
	}
}
