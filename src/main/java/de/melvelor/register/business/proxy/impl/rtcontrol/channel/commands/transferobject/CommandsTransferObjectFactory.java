/*
 * Builds the command objects that are written to the real-time control for one channel. Every
 * method asks the shared WriteService for a write variable of the wanted interface type. That
 * variable is bound to a fixed variable name and addressed by a one-element index array holding
 * the channel index. The method then sets the fields for that command and returns the object
 * without writing it. The commands fall into keypad flags, RTC commands that also raise the
 * newCommand flag, adapter sensor reference-position flags and a bare controller weight object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.connectivity.api.access.WriteService;

public class CommandsTransferObjectFactory {

    /**
     * Variable names handed to newWriteVariable. The keypad name backs all seven keypad methods
     * through newKeyPadTransferObject, and each of the other three backs one or two methods.
     */
    private static final String COMMAND_KEYPAD_VAR_NAME = ".COMMAND_KEYPAD_HMI";
    private static final String COMMAND_ARROW_KEYS_MODE_VAR_NAME = ".COMMAND_KEYPAD_ARROW_KEYS_MODE_HMI";
    private static final String COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME = ".ADAPTER_SENSOR_CONTROL";
    private static final String COMMAND_CONTROLLER_WEIGHT_VAR_NAME = ".CONTROLLER_WEIGTH";
    /**
     * The one source of every transfer object built here. The factory keeps none of the objects
     * itself, so each result belongs to the caller.
     */
    private final WriteService writeService;


    public CommandsTransferObjectFactory(final WriteService writeService) {
        this.writeService = writeService;
    }

    /**
     * Each keypad command starts from a fresh keypad object and sets exactly one flag. The other
     * flags keep whatever values newWriteVariable gave them, and newCommand is not set for keypad
     * commands.
     */
    public KeyPadTransferObject toggleArrowKeysModeMotorCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleArrowKeysModeMotorCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleArrowKeysModeInsetterLevelCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleArrowKeysModeInsLevelCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleControllerMode(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleControllerMode(true);
        return result;
    }

    /**
     * Arrow key flags live on the nested object returned by getArrowKeys, so the four arrow
     * methods differ only in which direction and step flag they set.
     */
    public KeyPadTransferObject doubleArrowNegKeyCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setDoubleArrowNeg(true);
        return result;
    }

    public KeyPadTransferObject singleArrowNegKeyCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setArrowNeg(true);
        return result;
    }

    public KeyPadTransferObject singleArrowPosKeyCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setArrowPos(true);
        return result;
    }

    public KeyPadTransferObject doubleArrowPosKeyCommand(final int channelIndex) {
        final KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setDoubleArrowPos(true);
        return result;
    }

    /**
     * Unlike the keypad commands, the RTC commands raise newCommand. This one fills both absolute
     * set values, the command type and the force flag from the caller, and its variable name is a
     * literal rather than one of the constants.
     */
    public SetValueTransferObject setValue(final int channelIndex, final short cmdType,
	    final short absoluteSetValueFix, final short absoluteSetValueSeq, final boolean forceSetValueToDistance) {
		final SetValueTransferObject setValueTransferObject = writeService.newWriteVariable(
																   SetValueTransferObject.class,
																   ".COMMAND_RTC_SET_VALUE",
																   new int[] { channelIndex });
		setValueTransferObject.setNewCommand(true);
		setValueTransferObject.setAbsoluteSetValueFix(absoluteSetValueFix);
		setValueTransferObject.setAbsoluteSetValueSeq(absoluteSetValueSeq);
		setValueTransferObject.setCmdType(cmdType);
		// The delta is always zero here, so a set-value command built by this method never carries
		// a relative change.
		setValueTransferObject.setDeltaSetValue((short) 0);
		setValueTransferObject.setForceSetValueToDistance(forceSetValueToDistance);
		return setValueTransferObject;
    }

    /**
     * Takes both the absolute and the delta insetter level from the caller, unlike setValue, which
     * zeroes its delta.
     */
    public InsetterLevelTransferObject insetterLevel(final int channelIndex, final short cmdType, final short absoluteValue, final short deltaValue) {
	final InsetterLevelTransferObject insetterLevelTransferObject = writeService.newWriteVariable(
																		  InsetterLevelTransferObject.class,
																		  ".COMMAND_RTC_INSETTER_LEVEL",
																		  new int[] { channelIndex });
	insetterLevelTransferObject.setNewCommand(true);
	insetterLevelTransferObject.setCmdType(cmdType);
	insetterLevelTransferObject.setAbsoluteInsetterLevel(absoluteValue);
	insetterLevelTransferObject.setDeltaInsetterLevel(deltaValue);
	return insetterLevelTransferObject;
    }

    public DisableControllerTransferObject disableController(final int channelIndex, final boolean disableController) {
	final DisableControllerTransferObject disableControllerTransferObject = writeService.newWriteVariable(
																			  DisableControllerTransferObject.class,
																			  ".COMMAND_RTC_DISABLE_CONTROLLER",
																			  new int[] { channelIndex });
	disableControllerTransferObject.setNewCommand(true);
	disableControllerTransferObject.setDisableController(disableController);
	return disableControllerTransferObject;
    }

    /**
     * cmdType and referenceChannel are int here, while the other RTC command methods take short
     * values.
     */
    public MeasurandSelectionTransferObject measurandSelection(final int channelIndex, final int cmdType, final int referenceChannel) {
	final MeasurandSelectionTransferObject measurandSelectionTransferObject = writeService.newWriteVariable(
																				MeasurandSelectionTransferObject.class,
																				".COMMAND_RTC_SELECTED_MEASURAND",
																				new int[] { channelIndex });
	measurandSelectionTransferObject.setNewCommand(true);
	measurandSelectionTransferObject.setCmdType(cmdType);
	measurandSelectionTransferObject.setReferenceChannel(referenceChannel);
	return measurandSelectionTransferObject;
    }

    /**
     * Writes a mode value to its own variable, whereas the two toggle methods above only raise a
     * flag on the keypad variable.
     */
    public ArrowKeysModeTransferObject arrowKeysMode(final int channelIndex, final short arrowKeysMode) {
	final ArrowKeysModeTransferObject result = writeService.newWriteVariable(
																ArrowKeysModeTransferObject.class,
																COMMAND_ARROW_KEYS_MODE_VAR_NAME,
																new int[] { channelIndex });
	result.setNewCommand(true);
	result.setArrowKeysMode(arrowKeysMode);
	return result;
    }

    /**
     * Shared by all seven keypad methods, so they all address the same keypad variable for the
     * given channel.
     */
    private KeyPadTransferObject newKeyPadTransferObject(final int channelIndex) {
		return writeService.newWriteVariable(
				KeyPadTransferObject.class,
				COMMAND_KEYPAD_VAR_NAME,
				new int[] { channelIndex });
    }

	/**
	 * Set and reset use the same adapter sensor variable and differ only in writing true or false
	 * to the reference position flag. Neither of them raises newCommand.
	 */
	public AdapterSensorControlTransferObject createSetReferencePositionX(final int channelIndex) {
		AdapterSensorControlTransferObject transferObject = writeService.newWriteVariable(
				AdapterSensorControlTransferObject.class,
				COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME,
				new int[] { channelIndex });
		transferObject.setSetReferencePositionX(true);
		return transferObject;
	}

	public AdapterSensorControlTransferObject createSetReferencePositionXReset(final int channelIndex) {
		AdapterSensorControlTransferObject transferObject = writeService.newWriteVariable(
				AdapterSensorControlTransferObject.class,
				COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME,
				new int[] { channelIndex });
		transferObject.setSetReferencePositionX(false);
		return transferObject;
	}

	/**
	 * Returns the controller weight object with no fields set, so the caller must fill it before
	 * it is written.
	 */
	public ControllerWeightTransferObject createControllerWeightTransferObject(final int channelIndex){
		ControllerWeightTransferObject transferObject = writeService.newWriteVariable(
				ControllerWeightTransferObject.class,
				COMMAND_CONTROLLER_WEIGHT_VAR_NAME,
				new int[] { channelIndex });
		return transferObject;
	}
}
