/*
 * Builds RTC command objects for one channel. Each public method asks the WriteService for a new
 * write variable of a given interface type, passing a fixed variable name and the channel number.
 * It then sets the command fields and returns the object; nothing in this class sends it. The
 * keypad commands share one variable name and differ only in which flag is set to true. Commands
 * whose interface extends AbstractCommand also get setNewCommand(true). The only state is the
 * service, so the methods may be called in any order.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.connectivity.api.access.WriteService;

/**
 * This factory offers some methods to create write variables for setting the realtime control command flags like setting the measurand etc.
 */
public class CommandsTransferObjectFactory {

    /**
     * Every factory method gets its object from this service, so each call returns a new write
     * variable rather than a shared instance.
     */
    private final WriteService writeService;

    /**
     * Used by all seven keypad methods through newKeyPadTransferObject, so they all target the
     * same variable for a channel.
     */
    private static final String COMMAND_KEYPAD_VAR_NAME = ".COMMAND_KEYPAD_HMI";

    private static final String COMMAND_ARROW_KEYS_MODE_VAR_NAME = ".COMMAND_KEYPAD_ARROW_KEYS_MODE_HMI";

    /**
     * Shared by createSetReferencePositionX and createSetReferencePositionXReset, so both address
     * the same adapter sensor variable.
     */
    private static final String COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME = ".ADAPTER_SENSOR_CONTROL";

    private static final String COMMAND_CONTROLLER_WEIGHT_VAR_NAME = ".CONTROLLER_WEIGTH";

    /**
     * The service is not checked here; a null one only fails with a NullPointerException on the
     * first factory call.
     */
    public CommandsTransferObjectFactory(WriteService writeService) {
        this.writeService = writeService;
    }

    /**
     * Only one keypad flag is set to true; the other flags keep whatever state newWriteVariable
     * returned them in. There is no setNewCommand call, because KeyPadTransferObject does not
     * extend AbstractCommand.
     */
    public KeyPadTransferObject toggleArrowKeysModeMotorCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.setToggleArrowKeysModeMotorCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleArrowKeysModeInsetterLevelCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.setToggleArrowKeysModeInsLevelCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleControllerMode(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.setToggleControllerMode(true);
        return result;
    }

    /**
     * The arrow flags live on the nested ArrowKeysTransferObject, so the setter goes through
     * getArrowKeys() on the same keypad variable.
     */
    public KeyPadTransferObject doubleArrowNegKeyCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.getArrowKeys().setDoubleArrowNeg(true);
        return result;
    }

    public KeyPadTransferObject singleArrowNegKeyCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.getArrowKeys().setArrowNeg(true);
        return result;
    }

    public KeyPadTransferObject singleArrowPosKeyCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.getArrowKeys().setArrowPos(true);
        return result;
    }

    public KeyPadTransferObject doubleArrowPosKeyCommand(int channelNumber) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelNumber);
        result.getArrowKeys().setDoubleArrowPos(true);
        return result;
    }

    /**
     * The delta is always written as 0, so the set value travels only in the absolute fix and seq
     * fields. Example: setValue(3, t, 120, 80, false) yields fix 120, seq 80, delta 0 on channel
     * 3.
     */
    public SetValueTransferObject setValue(int channelNumber, short cmdType, short absoluteSetValueFix, short absoluteSetValueSeq, boolean forceSetValueToDistance) {
        SetValueTransferObject setValueTransferObject = (SetValueTransferObject) writeService.newWriteVariable(SetValueTransferObject.class, ".COMMAND_RTC_SET_VALUE", channelNumber);
        setValueTransferObject.setNewCommand(true);
        setValueTransferObject.setAbsoluteSetValueFix(absoluteSetValueFix);
        setValueTransferObject.setAbsoluteSetValueSeq(absoluteSetValueSeq);
        setValueTransferObject.setCmdType(cmdType);
        setValueTransferObject.setDeltaSetValue((short) 0);
        setValueTransferObject.setForceSetValueToDistance(forceSetValueToDistance);
        return setValueTransferObject;
    }

    /**
     * The absolute and delta values are both written exactly as given; nothing in this method
     * chooses between them.
     */
    public InsetterLevelTransferObject insetterLevel(int channelNumber, short cmdType, short absoluteValue, short deltaValue) {
        InsetterLevelTransferObject insetterLevelTransferObject = (InsetterLevelTransferObject) writeService.newWriteVariable(InsetterLevelTransferObject.class, ".COMMAND_RTC_INSETTER_LEVEL", channelNumber);
        insetterLevelTransferObject.setNewCommand(true);
        insetterLevelTransferObject.setCmdType(cmdType);
        insetterLevelTransferObject.setAbsoluteInsetterLevel(absoluteValue);
        insetterLevelTransferObject.setDeltaInsetterLevel(deltaValue);
        return insetterLevelTransferObject;
    }

    public DisableControllerTransferObject disableController(int channelNumber, boolean disableController) {
        DisableControllerTransferObject disableControllerTransferObject = (DisableControllerTransferObject) writeService.newWriteVariable(DisableControllerTransferObject.class, ".COMMAND_RTC_DISABLE_CONTROLLER", channelNumber);
        disableControllerTransferObject.setNewCommand(true);
        disableControllerTransferObject.setDisableController(disableController);
        return disableControllerTransferObject;
    }

    /**
     * Unlike cmdType, the reference channel is passed as an int and is stored without a range
     * check.
     */
    public MeasurandSelectionTransferObject measurandSelection(int channelNumber, short cmdType, int referenceChannel) {
        MeasurandSelectionTransferObject measurandSelectionTransferObject = (MeasurandSelectionTransferObject) writeService.newWriteVariable(MeasurandSelectionTransferObject.class, ".COMMAND_RTC_SELECTED_MEASURAND", channelNumber);
        measurandSelectionTransferObject.setNewCommand(true);
        measurandSelectionTransferObject.setCmdType(cmdType);
        measurandSelectionTransferObject.setReferenceChannel(referenceChannel);
        return measurandSelectionTransferObject;
    }

    public ArrowKeysModeTransferObject arrowKeysMode(int channelNumber, short arrowKeysMode) {
        ArrowKeysModeTransferObject result = (ArrowKeysModeTransferObject) writeService.newWriteVariable(ArrowKeysModeTransferObject.class, COMMAND_ARROW_KEYS_MODE_VAR_NAME, channelNumber);
        result.setNewCommand(true);
        result.setArrowKeysMode(arrowKeysMode);
        return result;
    }

    /**
     * The cast throws a ClassCastException if the service returns an object that does not
     * implement KeyPadTransferObject.
     */
    private KeyPadTransferObject newKeyPadTransferObject(int channelNumber) {
        return (KeyPadTransferObject) writeService.newWriteVariable(KeyPadTransferObject.class, COMMAND_KEYPAD_VAR_NAME, channelNumber);
    }

    public AdapterSensorControlTransferObject createSetReferencePositionX(int channel) {
        AdapterSensorControlTransferObject transferObject = (AdapterSensorControlTransferObject) writeService.newWriteVariable(AdapterSensorControlTransferObject.class, COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME, channel);
        transferObject.setSetReferencePositionX(true);
        return transferObject;
    }

    /**
     * Writes false to the same bit that createSetReferencePositionX sets to true, which lets a
     * caller clear the reference request again.
     */
    public AdapterSensorControlTransferObject createSetReferencePositionXReset(int channel) {
        AdapterSensorControlTransferObject transferObject = (AdapterSensorControlTransferObject) writeService.newWriteVariable(AdapterSensorControlTransferObject.class, COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME, channel);
        transferObject.setSetReferencePositionX(false);
        return transferObject;
    }

    /**
     * No field is set here, so the caller must call setWeigthCustomer before the object carries a
     * weight.
     */
    public ControllerWeightTransferObject createControllerWeightTransferObject(int channel) {
        ControllerWeightTransferObject transferObject = (ControllerWeightTransferObject) writeService.newWriteVariable(ControllerWeightTransferObject.class, COMMAND_CONTROLLER_WEIGHT_VAR_NAME, channel);
        return transferObject;
    }
}
