/*
 * Assembles one sensor's ConstrainedSensorCommands in two steps. First it wraps the sensor's raw
 * commands in restricting wrappers, configured by the measuring method and by whether the sensor
 * has a master sensor for gate following. Then it builds connectors that link each wrapper to its
 * raw command and, where needed, to the condensed externally enabled state. The second step needs
 * the finished commands object, because the connectors read its controller and its wrappers. All
 * connectors are gathered into a single CollectionCollector, which is set as the object's
 * connector.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ConstrainedSensorCommandsBuilder {
    /**
     * Every thread it creates gets the same name, so all gate tracking consumer threads appear
     * under one name.
     */
    private final static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AutomaticGateTrackingConsumer-Thread");
        }
    };

    /**
     * Static, so one cached pool serves the gate tracking connectors of every sensor built here. A
     * cached pool reuses idle threads and creates new ones on demand without an upper bound.
     */
    private final static ExecutorService gateTrackingConsumerThreadPool =
            Executors.newCachedThreadPool(threadFactory);

    public static ConstrainedSensorCommands build(Sensor sensor, boolean isEnableWhenExternallyEnabled,
                                                  SensorMeasuringMethod measuringMethod,
                                                  boolean isOnSuccessfulAmrSetAuto) {
        ConstrainedSensorCommands constrainedSensorCommands = createConstrainedSensorCommands(sensor,
                isEnableWhenExternallyEnabled, measuringMethod, isOnSuccessfulAmrSetAuto);
        // Must follow creation, since getConnectors reads the finished commands object.
        addConnector(sensor, constrainedSensorCommands);
        return constrainedSensorCommands;
    }

    private static void addConnector(Sensor sensor, ConstrainedSensorCommands constrainedSensorCommands) {
        List<RestrictorConnector> connectors = getConnectors(constrainedSensorCommands, sensor);
        constrainedSensorCommands.setConnector(new CollectionCollector(connectors));
    }

    private static ConstrainedSensorCommands createConstrainedSensorCommands(Sensor sensor,
                                                                             boolean isEnableWhenExternallyEnabled,
                                                                             SensorMeasuringMethod measuringMethod,
                                                                             boolean isOnSuccessfulAmrSetAuto) {
        // The comparison is made on the constant, so a null measuring method yields false for both
        // flags instead of throwing.
        boolean isWebCylinder = SensorMeasuringMethod.WEB_CYLINDER.equals(measuringMethod);
        boolean isWebWebTwo = SensorMeasuringMethod.WEB_WEB_2.equals(measuringMethod);

        // The last argument is true only when the sensor has no master sensor for gate following.
        // The execute, set-distance and gate-size-Y wrappers get the same test, while the cancel
        // wrapper gets no such flag.
        ConstrainedCenterGateCommand constrainedCenterGate = new ConstrainedCenterGateCommand(
                sensor.getCommands().getCenterGate(), isEnableWhenExternallyEnabled, isWebCylinder,
                sensor.getMasterSensorForGateFollowing() == null);

        ConstrainedExecuteAmeCommand constrainedExecuteAme = new ConstrainedExecuteAmeCommand(
                sensor.getCommands().getExecuteAme(), isEnableWhenExternallyEnabled, isWebCylinder,
                sensor.getMasterSensorForGateFollowing() == null);

        ConstrainedCancelAmeCommand constrainedCancelAme = new ConstrainedCancelAmeCommand(
                sensor.getCommands().getCancelAme(), isEnableWhenExternallyEnabled, isWebCylinder);

        ConstrainedSetDistanceZeroPositionToFirstMark constrainedSetDistanceCommand =
                new ConstrainedSetDistanceZeroPositionToFirstMark(
                        sensor.getCommands().getSetDistanceZeroPositionToFirstMark(),
                        isEnableWhenExternallyEnabled, isWebCylinder,
                        sensor.getMasterSensorForGateFollowing() == null);

        ConstrainedSetGateSizeY constrainedSetGateSizeY = new ConstrainedSetGateSizeY(
                sensor.getCommands().getSetGateSizeY(),
                sensor.getMasterSensorForGateFollowing() == null);

        // Producer and consumer share this one tracking object and receive the same start and stop
        // commands, so both work on the same state.
        AutomaticGateTracking automaticGateTracking = new AutomaticGateTracking();
        AutomaticGateTrackingProducer automaticGateTrackingProducer = new AutomaticGateTrackingProducer(
                sensor.getIndex(), automaticGateTracking, sensor.getCommands().getAutomaticGateTrackingStart(),
                sensor.getCommands().getAutomaticGateTrackingStop());

        AutomaticGateTrackingConsumer automaticGateTrackingConsumer = new AutomaticGateTrackingConsumer(
                sensor.getIndex(), automaticGateTracking, sensor.getCommands().getAutomaticGateTrackingStart(),
                sensor.getCommands().getAutomaticGateTrackingStop());

        UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosX =
                new UpdateZeroToRefPosXOnSetValueCommand(sensor.getCommands().getZeroToPosXSaveCurrentToRetain(),
                        sensor.getCommands().getZeroToPosXSetSavedToRef());

        // The two scope scaling wrappers differ only in their first argument, which is false for
        // track one and true for track two. Both receive the web-web-2 flag.
        RestrictedScopeScaling restrictedScopeScalingTrackOne =
                new RestrictedScopeScaling(false, isWebWebTwo, sensor.getCommands().getSetScopeScalingTrackOne());
        RestrictedScopeScaling restrictedScopeScalingTrackTwo =
                new RestrictedScopeScaling(true, isWebWebTwo, sensor.getCommands().getSetScopeScalingTrackTwo());

        // The execute-if-success command is built around constrainedExecuteAme, so it and the
        // executeAme field refer to the same restricted instance.
        return new ConstrainedSensorCommands(sensor.getIndex(),
                constrainedExecuteAme, constrainedCancelAme, sensor.getCommands().getSetZeroPosition(),
                constrainedCenterGate, constrainedSetDistanceCommand, constrainedSetGateSizeY,
                sensor.getCommands().getSetFlash(), sensor.getCommands().getBrightnessAutomaticStart(),
                sensor.getCommands().getBrightnessAutomaticStop(), sensor.getCommands().getSetBrightnessFlashOne(),
                sensor.getCommands().getSetBrightnessFlashTwo(), sensor.getCommands().getScaleLiveImage(),
                sensor.getCommands().getSetScopeScalingAutoTrackOne(), restrictedScopeScalingTrackOne,
                sensor.getCommands().getSetScopeScalingAutoTrackTwo(), restrictedScopeScalingTrackTwo,
                sensor.getCommands().getResetCylinderCylinderReference(), automaticGateTrackingProducer,
                automaticGateTrackingConsumer, updateZeroToRefPosX, new ExecuteAmeIfSuccessSetAutoCommand
                (constrainedExecuteAme), isOnSuccessfulAmrSetAuto);
    }

    private static List<RestrictorConnector> getConnectors(ConstrainedSensorCommands constrainedSensorCommands,
                                                           Sensor sensor) {
        List<RestrictorConnector> connectors = new ArrayList<>();
        // Each connector pairs a raw sensor command with its wrapper. The center gate connector
        // also receives the sensor's AME state listenable.
        connectors.add(new ConstrainedCenterGateConnector(sensor.getCommands().getCenterGate(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                sensor.getFeedback().getAmeStateListenable(), constrainedSensorCommands.getCenterGate()));
        // Uses the constrained execute command, not the execute-if-success wrapper that
        // getExecuteAme may return.
        connectors.add(new ConstrainedExecuteAmeConnector(sensor.getCommands().getExecuteAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getConstrainedExecuteAmeCommand()));

        connectors.add(new ConstrainedCancelAmeConnector(sensor.getCommands().getCancelAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getCancelAme()));
        connectors.add(new ConstrainedSetDistanceZeroPositionToFirstMarkConnector(
                sensor.getCommands().getSetDistanceZeroPositionToFirstMark(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getSetDistanceZeroPositionToFirstMark()));
        // Receives no condensed state listenable, because the gate-size-Y wrapper's enable rule
        // depends only on the raw command and its fixed flag.
        connectors.add(new ConstrainedSetGateSizeYConnector(
                sensor.getCommands().getSetGateSizeY(),
                constrainedSensorCommands.getSetGateSizeY()));
        // Receives the sensor's measure state listenable and the shared static pool.
        connectors.add(new AutomaticGateTrackingConnector(
                constrainedSensorCommands.getAutomaticGateTrackingProducer(),
                constrainedSensorCommands.getAutomaticGateTrackingConsumer(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                sensor.getFeedback().getMeasureStateListenable(),
                gateTrackingConsumerThreadPool));
        return connectors;
    }
}
