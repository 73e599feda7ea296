/*
 * Bundles one sensor's measurement commands behind the MeasurementCommands interface, mixing
 * commands passed through unchanged with restricting wrappers that the builder in this package
 * creates. The constructor stores every command and hands one
 * CondensedExternallyEnabledStateController, owned by this instance, to both the
 * execute-if-success wrapper and a new PrintUnitSocketImpl, so the two work with the same
 * controller. The restrictor connector is not known at construction time. The builder assigns it
 * through setConnector after the object exists, because the connectors are built from this
 * object's own getters. Package-private getters expose the restricted parts that the builder wires
 * to their connectors.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

public class ConstrainedSensorCommands implements MeasurementCommands {

    private final NoParameterCommandWithResult<Void> setZeroPosition;
    private final ConstrainedExecuteAmeCommand executeAmeCommand;
    private final ConstrainedCancelAmeCommand cancelAmeCommand;
    private final ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto;
    /**
     * Decides which execute command getExecuteAme hands out, and stays fixed for the lifetime of
     * the instance.
     */
    private final boolean isOnSuccessfulAmrSetAuto;
    private final ConstrainedCenterGateCommand centerGate;
    private final ConstrainedSetDistanceZeroPositionToFirstMark setDistance;
    private final ConstrainedSetGateSizeY setGateSizeY;
    private final SetFlash setFlash;
    private final NoParameterCommand brightnessAutomaticStart;
    private final NoParameterCommand brightnessAutomaticStop;
    private final SetBrightness setBrightnessFlashOne;
    private final SetBrightness setBrightnessFlashTwo;
    private final ScaleLiveImage scaleLiveImage;
    private final AutomaticGateTrackingProducer automaticGateTrackingProducer;
    private final AutomaticGateTrackingConsumer automaticGateTrackingConsumer;
    private final UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand;

    private final NoParameterCommand resetCylinderCylinderReference;

    /**
     * Created per instance rather than injected, so each sensor's command set has its own
     * controller.
     */
    private final CondensedExternallyEnabledStateController condensedExternallyEnabledStateController = new CondensedExternallyEnabledStateController();
    private final PrintUnitSocketImpl printUnitSocket;

    /**
     * Null until setConnector is called, and not final because it is assigned after construction.
     */
    private RestrictorConnector connector;


    ConstrainedSensorCommands(int index, ConstrainedExecuteAmeCommand executeAme,
                              ConstrainedCancelAmeCommand cancelAme, NoParameterCommandWithResult<Void> setZeroPosition,
                              ConstrainedCenterGateCommand centerGate,
                              ConstrainedSetDistanceZeroPositionToFirstMark setDistance,
                              ConstrainedSetGateSizeY setGateWidth, SetFlash setFlash,
                              NoParameterCommand brightnessAutomaticStart,
                              NoParameterCommand brightnessAutomaticStop, SetBrightness setBrightnessFlashOne,
                              SetBrightness setBrightnessFlashTwo, ScaleLiveImage scaleLiveImage,
                              NoParameterCommand resetCylinderCylinderReference,
                              AutomaticGateTrackingProducer automaticGateTrackingProducer,
                              AutomaticGateTrackingConsumer automaticGateTrackingConsumer,
                              UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosXOnSetValueCommand,
                              ExecuteAmeIfSuccessSetAutoCommand executeAmeIfSuccessSetAuto,
                              boolean isOnSuccessfulAmrSetAuto) {
        this.setZeroPosition = setZeroPosition;
        this.executeAmeCommand = executeAme;
        this.cancelAmeCommand = cancelAme;
        this.executeAmeIfSuccessSetAuto = executeAmeIfSuccessSetAuto;
        // Must come after the assignment above, because it calls into the stored wrapper. A null
        // wrapper argument fails here with a NullPointerException.
        this.executeAmeIfSuccessSetAuto.setCondensedExternallyEnabledStateController(this.condensedExternallyEnabledStateController);
        this.centerGate = centerGate;
        this.setDistance = setDistance;
        this.setGateSizeY = setGateWidth;
        this.setFlash = setFlash;
        this.brightnessAutomaticStart = brightnessAutomaticStart;
        this.brightnessAutomaticStop = brightnessAutomaticStop;
        this.setBrightnessFlashOne = setBrightnessFlashOne;
        this.setBrightnessFlashTwo = setBrightnessFlashTwo;
        this.scaleLiveImage = scaleLiveImage;
        this.resetCylinderCylinderReference = resetCylinderCylinderReference;
        this.automaticGateTrackingProducer = automaticGateTrackingProducer;
        this.automaticGateTrackingConsumer = automaticGateTrackingConsumer;
        this.updateZeroToRefPosXOnSetValueCommand = updateZeroToRefPosXOnSetValueCommand;
        this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;
        // The socket receives the sensor index, the same update command that
        // getUpdateZeroToRefPosXOnSetValueCommand returns, and the shared controller.
        this.printUnitSocket = new PrintUnitSocketImpl(index, updateZeroToRefPosXOnSetValueCommand,
                condensedExternallyEnabledStateController);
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
    public ConstrainedSetGateSizeY getSetGateSizeY() {
        return setGateSizeY;
    }

    @Override
    public NoParameterCommandWithResult<AmeStateTransition> getExecuteAme() {
        // Example: with isOnSuccessfulAmrSetAuto true, callers receive executeAmeIfSuccessSetAuto,
        // which the builder constructs around the constrained execute command. With false, they
        // receive the constrained execute command directly. getExecuteAmeIfSuccessSetAuto returns
        // the wrapper regardless of the flag.
        return isOnSuccessfulAmrSetAuto ? executeAmeIfSuccessSetAuto : executeAmeCommand;
    }

    /**
     * Returns the plain constrained command regardless of the flag, so the builder's execute
     * connector is always wired to the restricted command itself.
     */
    ConstrainedExecuteAmeCommand getConstrainedExecuteAmeCommand() {
        return executeAmeCommand;
    }

    public SetFlash getSetFlash() {
        return setFlash;
    }

    public NoParameterCommand getBrightnessAutomaticStart() {
        return brightnessAutomaticStart;
    }

    public NoParameterCommand getBrightnessAutomaticStop() {
        return brightnessAutomaticStop;
    }

    public SetBrightness getSetBrightnessFlashOne() {
        return setBrightnessFlashOne;
    }

    public SetBrightness getSetBrightnessFlashTwo() {
        return setBrightnessFlashTwo;
    }

    @Override
    public NoParameterCommandWithResult<AmeStateTransition> getExecuteAmeIfSuccessSetAuto() {
        return executeAmeIfSuccessSetAuto;
    }

    @Override
    public ConstrainedCancelAmeCommand getCancelAme() {
        return cancelAmeCommand;
    }

    public ScaleLiveImage getScaleLiveImage() {
        return scaleLiveImage;
    }

    @Override
    public NoParameterCommand getResetCylinderCylinderReference() {
        return resetCylinderCylinderReference;
    }

    /**
     * Returns null if it is called before setConnector.
     */
    public RestrictorConnector getConnector() {
        return connector;
    }

    public PrintUnitSocket getPrintUnitSocket() {
        return printUnitSocket;
    }

    /**
     * The builder reads the condensed state listenable from this controller and passes it to
     * several connectors.
     */
    CondensedExternallyEnabledStateController getCondensedExternallyEnabledStateController() {
        return condensedExternallyEnabledStateController;
    }

    AutomaticGateTrackingProducer getAutomaticGateTrackingProducer() {
        return automaticGateTrackingProducer;
    }

    AutomaticGateTrackingConsumer getAutomaticGateTrackingConsumer() {
        return automaticGateTrackingConsumer;
    }

    UpdateZeroToRefPosXOnSetValueCommand getUpdateZeroToRefPosXOnSetValueCommand () {
        return updateZeroToRefPosXOnSetValueCommand;
    }

    /**
     * Package-private, so only code in this package, in practice the builder, can assign the
     * connector.
     */
    void setConnector(RestrictorConnector connector) {
        this.connector = connector;
    }
}
