/*
 * Creates per-channel command objects through WriteService.newWriteVariable. Each object is bound
 * to a fixed variable name and a one-element index array holding the channel index. Keypad
 * commands share one variable and each sets a single toggle or arrow flag. RTC commands share
 * another variable, and each fills one sub-object with its new-command flag and values. Arrow keys
 * mode, adapter sensor control and controller weight each use their own variable. Every method
 * returns the filled object to its caller.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.connectivity.api.access.WriteService;

/**
 * Factory to create transfer objects to change the register state
 *
 */
public class CommandsTransferObjectFactory {

    /**
     * Each name is passed to newWriteVariable with the interface class the result is cast to.
     */
    private static final String COMMAND_RTC_VAR_NAME = ".COMMAND_RTC_HMI";

    private static final String COMMAND_KEYPAD_VAR_NAME = ".COMMAND_KEYPAD_HMI";

    private static final String COMMAND_ARROW_KEYS_MODE_VAR_NAME = ".COMMAND_KEYPAD_ARROW_KEYS_MODE_HMI";

    private static final String COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME = ".ADAPTER_SENSOR_CONTROL";

    /**
     * Used only by createControllerWeightTransferObject.
     */
    private static final String COMMAND_CONTROLLER_WEIGHT_VAR_NAME = ".CONTROLLER_WEIGTH";

    /**
     * Every object comes from this service, and each cast assumes it returns an instance of the
     * requested interface.
     */
    private final WriteService writeService;

    public CommandsTransferObjectFactory(WriteService writeService) {
        this.writeService = writeService;
    }

    /**
     * Each keypad method creates a fresh object and sets only the one flag it names, so a single
     * object never carries two keypad actions.
     */
    public KeyPadTransferObject toggleArrowKeysModeMotorCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleArrowKeysModeMotorCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleArrowKeysModeInsetterLevelCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleArrowKeysModeInsLevelCmd(true);
        return result;
    }

    public KeyPadTransferObject toggleControllerMode(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.setToggleControllerMode(true);
        return result;
    }

    /**
     * Arrow flags live in the getArrowKeys sub-object, one direction and step size per command
     * object.
     */
    public KeyPadTransferObject doubleArrowNegKeyCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setDoubleArrowNeg(true);
        return result;
    }

    public KeyPadTransferObject singleArrowNegKeyCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setArrowNeg(true);
        return result;
    }
    
    public KeyPadTransferObject singleArrowPosKeyCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setArrowPos(true);
        return result;
    }

    public KeyPadTransferObject doubleArrowPosKeyCommand(int channelIndex) {
        KeyPadTransferObject result = newKeyPadTransferObject(channelIndex);
        result.getArrowKeys().setDoubleArrowPos(true);
        return result;
    }

    public RtcCommandsTransferObject setValue(
            int channelIndex,
            short cmdType,
            short absoluteSetValueFix,
            short absoluteSetValueSeq,
            boolean forceSetValueToDistance) {

        // Only the set value sub-object of the RTC object is filled here; the other sub-objects
        // are not touched.
        RtcCommandsTransferObject result = newRtcCommandTransferObject(channelIndex);
        SetValueTransferObject setValue = result.getSetValue();

        // Marks the object as carrying a new command, as AbstractCommand describes.
        setValue.setNewCommand(true);
        setValue.setAbsoluteSetValueFix(absoluteSetValueFix);
        setValue.setAbsoluteSetValueSeq(absoluteSetValueSeq);
        setValue.setCmdType(cmdType);
        // Delta is forced to 0, so only the absolute fix and seq values carry the set value.
        setValue.setDeltaSetValue((short) 0);
        setValue.setForceSetValueToDistance(forceSetValueToDistance);
        return result;
    }

    public RtcCommandsTransferObject insetterLevel(
            int channelIndex,
            short cmdType,
            short absoluteValue,
            short deltaValue) {

        // Unlike setValue, both the absolute and the delta value are written exactly as the caller
        // gives them.
        RtcCommandsTransferObject result = newRtcCommandTransferObject(channelIndex);
        InsetterLevelTransferObject insetterLevel = result.getInsetterLevel();

        insetterLevel.setNewCommand(true);
        insetterLevel.setCmdType(cmdType);
        insetterLevel.setAbsoluteInsetterLevel(absoluteValue);
        insetterLevel.setDeltaInsetterLevel(deltaValue);
        return result;
    }

    public RtcCommandsTransferObject disableController(
            int channelIndex,
            boolean disableController) {

        // The boolean is passed straight through, so this one method covers both settings of the
        // flag.
        RtcCommandsTransferObject result = newRtcCommandTransferObject(channelIndex);
        DisableControllerTransferObject disableControllerTO = result.getDisableController();

        disableControllerTO.setNewCommand(true);
        disableControllerTO.setDisableController(disableController);
        return result;
    }

    public RtcCommandsTransferObject measurandSelection(
            int channelIndex,
            short cmdType,
            int referenceChannel) {

        // The reference channel is written as given, with no check against known channels.
        RtcCommandsTransferObject result = newRtcCommandTransferObject(channelIndex);
        MeasurandSelectionTransferObject measurandSelection = result.getSelectedMeasurand();

        measurandSelection.setNewCommand(true);
        measurandSelection.setCmdType(cmdType);
        measurandSelection.setReferenceChannel(referenceChannel);
        return result;
    }

    public ArrowKeysModeTransferObject arrowKeysMode(
            int channelIndex,
            short arrowKeysMode) {

        // Uses its own variable and not the getArrowKeysMode sub-object of the RTC object.
        ArrowKeysModeTransferObject result = (ArrowKeysModeTransferObject) writeService.newWriteVariable(
            ArrowKeysModeTransferObject.class,
            COMMAND_ARROW_KEYS_MODE_VAR_NAME,
            new int[]{channelIndex});

        result.setNewCommand(true);
        result.setArrowKeysMode(arrowKeysMode);
        return result;
    }

    /**
     * A new index array is built on every call, so no object shares an array with another.
     */
    private RtcCommandsTransferObject newRtcCommandTransferObject(int channelIndex) {
        return (RtcCommandsTransferObject) writeService.newWriteVariable(RtcCommandsTransferObject.class, COMMAND_RTC_VAR_NAME, new int[]{channelIndex});
    }

    private KeyPadTransferObject newKeyPadTransferObject(int channelIndex) {
        return (KeyPadTransferObject) writeService.newWriteVariable(KeyPadTransferObject.class, COMMAND_KEYPAD_VAR_NAME, new int[]{channelIndex});
    }

    /**
     * Unlike the command methods, no new-command flag is set here; only the reference position
     * flag becomes true.
     */
    public AdapterSensorControlTransferObject createSetReferencePositionX(int channelIndex) {
        AdapterSensorControlTransferObject transferObject = (AdapterSensorControlTransferObject) writeService.newWriteVariable(
            AdapterSensorControlTransferObject.class,
            COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME,
            new int[]{channelIndex});

        transferObject.setSetReferencePositionX(true);
        return transferObject;
    }

    /**
     * Same variable as createSetReferencePositionX, with the flag written as false.
     */
    public AdapterSensorControlTransferObject createSetReferencePositionXReset(int channelIndex) {
        AdapterSensorControlTransferObject transferObject = (AdapterSensorControlTransferObject) writeService.newWriteVariable(
            AdapterSensorControlTransferObject.class,
            COMMAND_ADAPTER_SENSOR_CONTROL_VAR_NAME,
            new int[]{channelIndex});

        transferObject.setSetReferencePositionX(false);
        return transferObject;
    }

    /**
     * Returned with no field set, so the caller fills in the weight values.
     */
    public ControllerWeightTransferObject createControllerWeightTransferObject(int channelIndex) {
        ControllerWeightTransferObject transferObject = (ControllerWeightTransferObject) writeService.newWriteVariable(
            ControllerWeightTransferObject.class,
            COMMAND_CONTROLLER_WEIGHT_VAR_NAME,
            new int[]{channelIndex});

        return transferObject;
    }
}
