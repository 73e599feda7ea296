/*
 * Builds the constrained command set for one sensor in two steps: first the wrappers and the
 * ConstrainedSensorCommands that holds them, then the connectors. The connectors subscribe those
 * wrappers to the sensor's own command states and to the holder's condensed externally-enabled
 * state. The steps must run in this order, because the connectors are built from the finished
 * holder's getters and controller. Both boolean flags are fixed at build time:
 * isIgnoreExternallyEnabledState goes to the four constrained wrappers, and
 * isOnSuccessfulAmrSetAuto goes to the holder.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

import java.util.ArrayList;
import java.util.List;

public class ConstrainedSensorCommandsBuilder {

    /**
     * Does not call connect(); the returned holder's listeners stay unregistered until
     * getConnector().connect() is called.
     */
    public static ConstrainedSensorCommands build(SensorDelegate sensor, boolean isIgnoreExternallyEnabledState, boolean isOnSuccessfulAmrSetAuto) {
        ConstrainedSensorCommands constrainedSensorCommands = createConstrainedSensorCommands(sensor, isIgnoreExternallyEnabledState, isOnSuccessfulAmrSetAuto);
        addConnector(sensor, constrainedSensorCommands);
        return constrainedSensorCommands;
    }

    private static void addConnector(SensorDelegate sensor, ConstrainedSensorCommands constrainedSensorCommands) {
        List<RestrictorConnector> connectors = getConnectors(constrainedSensorCommands, sensor);
        // The five connectors are handed to a single CollectionCollector, which becomes the
        // holder's one connector.
        constrainedSensorCommands.setConnector(new CollectionCollector(connectors));
    }

    /**
     * Each constrained wrapper receives the sensor's raw command plus the flag. The raw set-zero,
     * gate size, flash, brightness and scale commands are passed through as they are.
     */
    private static ConstrainedSensorCommands createConstrainedSensorCommands(SensorDelegate sensor, boolean isIgnoreExternallyEnabledState, boolean isOnSuccessfulAmrSetAuto) {
        ConstrainedCenterGateCommand constrainedCenterGate = new ConstrainedCenterGateCommand(sensor.getCommands().getCenterGate(), isIgnoreExternallyEnabledState);
        ConstrainedExecuteAmeCommand constrainedExecuteAme = new ConstrainedExecuteAmeCommand(sensor.getCommands().getExecuteAme(), isIgnoreExternallyEnabledState);
        ConstrainedCancelAmeCommand constrainedCancelAme = new ConstrainedCancelAmeCommand(sensor.getCommands().getCancelAme(), isIgnoreExternallyEnabledState);
        // The ignore flag arrives in this constructor as its isEnableWhenExternallyEnabled
        // parameter.
        ConstrainedSetDistanceZeroPositionToFirstMark constrainedSetDistanceCommand = new ConstrainedSetDistanceZeroPositionToFirstMark(sensor.getCommands().getSetDistanceZeroPositionToFirstMark(), isIgnoreExternallyEnabledState);
        AutomaticGateTrackingProcessor automaticGateTrackingProcessor = new AutomaticGateTrackingProcessor(sensor.getCommands().getAutomaticGateTrackingStart(), sensor.getCommands().getAutomaticGateTrackingStop());
        UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosX = new UpdateZeroToRefPosXOnSetValueCommand(
                sensor.getCommands().getZeroToPosXSaveCurrentToRetain(),
                sensor.getCommands().getZeroToPosXSetSavedToRef());
        // The same constrainedExecuteAme object is passed both directly and inside the
        // ExecuteAmeIfSuccessSetAutoCommand, so both execute-AME getters lead to one constrained
        // command.
        return new ConstrainedSensorCommands(sensor.getIndex(),
                constrainedExecuteAme,
                constrainedCancelAme,
                sensor.getCommands().getSetZeroPosition(),
                constrainedCenterGate,
                constrainedSetDistanceCommand,
                sensor.getCommands().getSetGateSizeY(),
                sensor.getCommands().getSetFlash(),
                sensor.getCommands().getBrightnessAutomaticStart(),
                sensor.getCommands().getBrightnessAutomaticStop(),
                sensor.getCommands().getSetBrightnessFlashOne(),
                sensor.getCommands().getSetBrightnessFlashTwo(),
                sensor.getCommands().getScaleLiveImage(),
                automaticGateTrackingProcessor,
                updateZeroToRefPosX,
                new ExecuteAmeIfSuccessSetAutoCommand(constrainedExecuteAme),
                isOnSuccessfulAmrSetAuto);
    }

    /**
     * Every connector except the automatic gate tracking one pairs a raw sensor command with the
     * constrained wrapper taken from the holder. All five also receive the same controller
     * listenable, so one condensed state drives all of them.
     */
    private static List<RestrictorConnector> getConnectors(ConstrainedSensorCommands constrainedSensorCommands, SensorDelegate sensor) {
        List<RestrictorConnector> connectors = new ArrayList<>();
        // The center gate connector also gets the sensor's AME state listenable.
        connectors.add(new ConstrainedCenterGateConnector(
                sensor.getCommands().getCenterGate(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                sensor.getFeedback().getAmeStateListenable(),
                constrainedSensorCommands.getCenterGate()
        ));
        // Uses getConstrainedExecuteAmeCommand() rather than getExecuteAme(), because the latter
        // may return the wrapper, and this connector needs the ConstrainedExecuteAmeCommand.
        connectors.add(new ConstrainedExecuteAmeConnector(
                sensor.getCommands().getExecuteAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getConstrainedExecuteAmeCommand()
        ));
        connectors.add(new ConstrainedCancelAmeConnector(
                sensor.getCommands().getCancelAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getCancelAme()
        ));
        connectors.add(new ConstrainedSetDistanceZeroPositionToFirstMarkConnector(
                sensor.getCommands().getSetDistanceZeroPositionToFirstMark(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getSetDistanceZeroPositionToFirstMark()
        ));
        // Gate tracking is driven by the sensor's measure state listenable rather than by a raw
        // command's enabled state.
        connectors.add(new AutomaticGateTrackingConnector(
                constrainedSensorCommands.getAutomaticGateTrackingProcessor(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                sensor.getFeedback().getMeasureStateListenable()
        ));
        return connectors;
    }
}
