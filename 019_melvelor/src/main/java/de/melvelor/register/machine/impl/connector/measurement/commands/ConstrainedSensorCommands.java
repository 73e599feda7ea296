/*
 * Holds one sensor's measurement commands, most of them constrained wrappers, and hands them out
 * through the MeasurementCommands getters. It creates one
 * CondensedExternallyEnabledStateController per instance and shares it with the
 * execute-AME-then-auto command and with the PrintUnitSocketImpl. The builder subscribes the
 * constrained commands to the same controller's listenable through the connector it installs with
 * setConnector. The instance only assembles and returns its parts; wiring starts when that
 * connector is connected from outside.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Constrains all commands that depend on the externally enabled property of the sensor and other commands.
 */
public class ConstrainedSensorCommands implements MeasurementCommands {
    /**
     * Passed through from the sensor without a constraint wrapper.
     */
    private final NoParameterCommandWithResult<Void> setZeroPosition;
    private final ConstrainedExecuteAmeCommand executeAmeCommand;
    private final ConstrainedCancelAmeCommand cancelAmeCommand;
    private final ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto;
    /**
     * Chooses which command getExecuteAme() returns.
     */
    private final boolean isOnSuccessfulAmrSetAuto;
    private final ConstrainedCenterGateCommand centerGate;
    private final ConstrainedSetDistanceZeroPositionToFirstMark setDistance;
    private final SetGateSizeY setGateSizeY;
    private final SetFlash setFlash;
    private final NoParameterCommand brightnessAutomaticStart;
    private final NoParameterCommand brightnessAutomaticStop;
    private final SetBrightness setBrightnessFlashOne;
    private final SetBrightness setBrightnessFlashTwo;
    private final ScaleLiveImage scaleLiveImage;
    private final AutomaticGateTrackingProcessor automaticGateTrackingProcessor;
    private final UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand;
    /**
     * Field initializers run before the constructor body, so this controller already exists when
     * the constructor hands it on.
     */
    private final CondensedExternallyEnabledStateController condensedExternallyEnabledStateController = new CondensedExternallyEnabledStateController();

    private final PrintUnitSocketImpl printUnitSocket;
    /**
     * Null until setConnector is called; the builder sets it right after construction.
     */
    private RestrictorConnector connector;

    /**
     * The setGateWidth argument is stored as setGateSizeY. The index is used only to build the
     * print unit socket.
     */
    ConstrainedSensorCommands(int index, ConstrainedExecuteAmeCommand executeAme,
                              ConstrainedCancelAmeCommand cancelAme,
                              NoParameterCommandWithResult<Void> setZeroPosition,
                              ConstrainedCenterGateCommand centerGate,
                              ConstrainedSetDistanceZeroPositionToFirstMark setDistance,
                              SetGateSizeY setGateWidth,
                              SetFlash setFlash,
                              NoParameterCommand brightnessAutomaticStart,
                              NoParameterCommand brightnessAutomaticStop,
                              SetBrightness setBrightnessFlashOne,
                              SetBrightness setBrightnessFlashTwo,
                              ScaleLiveImage scaleLiveImage,
                              AutomaticGateTrackingProcessor automaticGateTrackingProcessor,
                              UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand,
                              ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto,
                              boolean isOnSuccessfulAmrSetAuto) {
        this.setZeroPosition = setZeroPosition;

        this.executeAmeCommand = executeAme;
        this.cancelAmeCommand = cancelAme;
        this.executeAmeIfSuccessSetAuto = executeAmeIfSuccessSetAuto;
        // Gives the wrapper the same controller instance whose listenable the constrained
        // commands' connectors subscribe to, so both refer to one controller.
        this.executeAmeIfSuccessSetAuto.setCondensedExternallyEnabledStateController(condensedExternallyEnabledStateController);
        this.centerGate = centerGate;
        this.setDistance = setDistance;
        this.setGateSizeY = setGateWidth;
        this.setFlash = setFlash;
        this.brightnessAutomaticStart = brightnessAutomaticStart;
        this.brightnessAutomaticStop = brightnessAutomaticStop;
        this.setBrightnessFlashOne = setBrightnessFlashOne;
        this.setBrightnessFlashTwo = setBrightnessFlashTwo;
        this.scaleLiveImage = scaleLiveImage;
        this.automaticGateTrackingProcessor = automaticGateTrackingProcessor;
        this.updateZeroToRefPosXOnSetValueCommand = updateZeroToRefPosXOnSetValueCommand;

        this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;

        // The socket shares the same zero-to-ref command and controller objects that this instance
        // holds.
        printUnitSocket = new PrintUnitSocketImpl(index, updateZeroToRefPosXOnSetValueCommand, condensedExternallyEnabledStateController);
    }

    @Override
    public NoParameterCommandWithResult<Void> getSetZeroPosition() {
        return setZeroPosition;
    }

    @Override
    public ConstrainedCenterGateCommand getCenterGate() {
        return centerGate;
    }

    @Override
    public ConstrainedSetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark() {
        return setDistance;
    }

    @Override
    public SetGateSizeY getSetGateSizeY() {
        return setGateSizeY;
    }

    /**
     * Example: with isOnSuccessfulAmrSetAuto true, callers get the wrapper built around
     * executeAmeCommand; with false, they get the constrained command itself. Either way the
     * constrained command is involved, because the builder wraps that same object.
     */
    @Override
    public NoParameterCommandWithResult<AmeStateTransition> getExecuteAme() {
        if(isOnSuccessfulAmrSetAuto) {
            return executeAmeIfSuccessSetAuto;
        } else {
            return executeAmeCommand;
        }
    }

    /**
     * Package-private access to the constrained command as its concrete type, which the
     * execute-AME connector needs; getExecuteAme() may return the wrapper instead.
     */
    ConstrainedExecuteAmeCommand getConstrainedExecuteAmeCommand() {
        return executeAmeCommand;
    }

    @Override
    public SetFlash getSetFlash() {
        return setFlash;
    }

    @Override
    public NoParameterCommand getBrightnessAutomaticStart() {
        return brightnessAutomaticStart;
    }

    @Override
    public NoParameterCommand getBrightnessAutomaticStop() {
        return brightnessAutomaticStop;
    }

    @Override
    public SetBrightness getSetBrightnessFlashOne() {
        return setBrightnessFlashOne;
    }

    @Override
    public SetBrightness getSetBrightnessFlashTwo() {
        return setBrightnessFlashTwo;
    }

    /**
     * Returns the wrapper regardless of isOnSuccessfulAmrSetAuto.
     */
    @Override
    public NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto() {
        return executeAmeIfSuccessSetAuto;
    }

    @Override
    public ConstrainedCancelAmeCommand getCancelAme() {
        return cancelAmeCommand;
    }

    @Override
    public ScaleLiveImage getScaleLiveImage() {
        return scaleLiveImage;
    }

    /**
     * Null if no connector has been set.
     */
    public RestrictorConnector getConnector() {
        return connector;
    }

    public PrintUnitSocket getPrintUnitSocket() {
        return printUnitSocket;
    }

    /**
     * Package-private so the builder can hand the controller's listenable to each connector.
     */
    CondensedExternallyEnabledStateController getCondensedExternallyEnabledStateController() {
        return condensedExternallyEnabledStateController;
    }

    AutomaticGateTrackingProcessor getAutomaticGateTrackingProcessor() {
        return automaticGateTrackingProcessor;
    }

    UpdateZeroToRefPosXOnSetValueCommand getUpdateZeroToRefPosXOnSetValueCommand() {
        return updateZeroToRefPosXOnSetValueCommand;
    }

    /**
     * Must be called before getConnector() returns anything but null. The builder calls it after
     * construction because the connectors are built from this instance's getters.
     */
    void setConnector(RestrictorConnector connector) {
        this.connector = connector;
    }
}
