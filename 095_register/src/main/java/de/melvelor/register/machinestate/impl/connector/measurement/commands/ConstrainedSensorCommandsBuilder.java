/*
 * Builds a ConstrainedSensorCommands bundle for one sensor. Several of the sensor's raw commands
 * are wrapped in constrained or restricted versions, and the rest are passed through unchanged. A
 * single connector is then attached, grouping the restrictor connectors that tie each wrapper to
 * the sensor's commands, to its feedback and to the bundle's condensed externally-enabled state.
 * The bundle has to exist before the connectors are made, because they read its wrappers and its
 * enabled-state controller. Gate-tracking consumers of every bundle built here share one thread
 * pool held in a static field.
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
     * Gives every thread of the shared pool the same fixed name, so several pool threads look
     * alike in a thread dump.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable, "AutomaticGateTrackingConsumer-Thread");
        }
    };
    /**
     * A cached pool creates threads on demand and reuses idle ones. Because it is static, every
     * sensor built here shares it, and nothing in this class shuts it down.
     */
    private static final ExecutorService gateTrackingConsumerThreadPool = Executors.newCachedThreadPool(threadFactory);

    /**
     * The enable flag goes to four constrained commands. The measuring method sets the
     * web-cylinder and web-web-2 flags. The AME-success flag is handed to the bundle.
     */
    public static ConstrainedSensorCommands build(final Sensor sensor, final boolean isEnableWhenExternallyEnabled,
                                                  final SensorMeasuringMethod measuringMethod, final boolean isOnSuccessfulAmrSetAuto) {
        final ConstrainedSensorCommands constrainedSensorCommands = createConstrainedSensorCommands(sensor,
                isEnableWhenExternallyEnabled, measuringMethod, isOnSuccessfulAmrSetAuto);
        // This must follow creation, because getConnectors reads the bundle's wrappers and its
        // condensed enabled-state controller.
        addConnector(sensor, constrainedSensorCommands);
        return constrainedSensorCommands;
    }

    /**
     * The grouped connector is only stored on the bundle, not connected. Calling connect on it is
     * left to whoever receives the bundle.
     */
    private static void addConnector(final Sensor sensor, final ConstrainedSensorCommands constrainedSensorCommands) {
        final List<RestrictorConnector> restrictorConnectors = getConnectors(constrainedSensorCommands, sensor);
        constrainedSensorCommands.setConnector(new CollectionCollector(restrictorConnectors));
    }

    private static ConstrainedSensorCommands createConstrainedSensorCommands(final Sensor sensor,
                                                                             final boolean isEnableWhenExternallyEnabled, final SensorMeasuringMethod measuringMethod,
                                                                             final boolean isOnSuccessfulAmrSetAuto) {
        // Calling equals on the constant means a null measuring method gives false for both flags
        // rather than a NullPointerException.
        final boolean isWebCylinder = SensorMeasuringMethod.WEB_CYLINDER.equals(measuringMethod);
        final boolean isWebWebTwo = SensorMeasuringMethod.WEB_WEB_2.equals(measuringMethod);

        // The last argument is true when the sensor reports no master sensor for gate following.
        // The same flag goes to execute AME, set distance and set gate size Y, but not to cancel
        // AME.
        final ConstrainedCenterGateCommand constrainedCenterGate = new ConstrainedCenterGateCommand(sensor
                .getCommands().getCenterGate(), isEnableWhenExternallyEnabled, isWebCylinder,
                sensor.getMasterSensorForGateFollowing() == null);
        final ConstrainedExecuteAmeCommand constrainedExecuteAme = new ConstrainedExecuteAmeCommand(sensor
                .getCommands().getExecuteAme(), isEnableWhenExternallyEnabled, isWebCylinder,
                sensor.getMasterSensorForGateFollowing() == null);
        final ConstrainedCancelAmeCommand constrainedCancelAme = new ConstrainedCancelAmeCommand(sensor
                .getCommands().getCancelAme(), isEnableWhenExternallyEnabled, isWebCylinder);
        final ConstrainedSetDistanceZeroPositionToFirstMark constrainedSetDistanceCommand =
                new ConstrainedSetDistanceZeroPositionToFirstMark(sensor.getCommands()
                        .getSetDistanceZeroPositionToFirstMark(), isEnableWhenExternallyEnabled, isWebCylinder,
                        sensor.getMasterSensorForGateFollowing() == null);
        final ConstrainedSetGateSizeY constrainedSetGateSizeY = new ConstrainedSetGateSizeY(sensor.getCommands()
                .getSetGateSizeY(), sensor.getMasterSensorForGateFollowing() == null);

        // One tracking object is shared by producer and consumer. Both also get the same sensor
        // index and the same start and stop commands, so they work on common state.
        final AutomaticGateTracking automaticGateTracking = new AutomaticGateTracking();
        final AutomaticGateTrackingProducer automaticGateTrackingProducer
                = new AutomaticGateTrackingProducer(sensor.getIndex(), automaticGateTracking,
                sensor.getCommands().getAutomaticGateTrackingStart(), sensor.getCommands()
                .getAutomaticGateTrackingStop());
        final AutomaticGateTrackingConsumer automaticGateTrackingConsumer
                = new AutomaticGateTrackingConsumer(sensor.getIndex(), automaticGateTracking,
                sensor.getCommands().getAutomaticGateTrackingStart(), sensor.getCommands()
                .getAutomaticGateTrackingStop());

        // Pairs the save-current-to-retain command with the set-saved-to-ref command.
        final UpdateZeroToRefPosXOnSetValueCommand updateZeroToRefPosX
                = new UpdateZeroToRefPosXOnSetValueCommand(sensor.getCommands().getZeroToPosXSaveCurrentToRetain(),
                sensor.getCommands().getZeroToPosXSetSavedToRef());

        // Track one is built with trackTwo false, so its enabled state passes through unchanged.
        // Track two is limited to the web-web-2 method.
        final RestrictedScopeScaling restrictedScopeScalingTrackOne
                = new RestrictedScopeScaling(false, isWebWebTwo, sensor.getCommands().getSetScopeScalingTrackOne());
        final RestrictedScopeScaling restrictedScopeScalingTrackTwo
                = new RestrictedScopeScaling(true, isWebWebTwo, sensor.getCommands().getSetScopeScalingTrackTwo());

        // The execute-AME-then-set-auto command wraps the constrained execute AME, not the raw
        // one, so it is subject to the same restrictions.
        return new ConstrainedSensorCommands(sensor.getIndex(),
                constrainedExecuteAme, constrainedCancelAme, sensor.getCommands().getSetZeroPosition(),
                constrainedCenterGate, constrainedSetDistanceCommand, constrainedSetGateSizeY,
                sensor.getCommands().getSetFlash(), sensor.getCommands().getBrightnessAutomaticStart(), sensor
                .getCommands().getBrightnessAutomaticStop(), sensor.getCommands().getSetBrightnessFlashOne(),
                sensor.getCommands().getSetBrightnessFlashTwo(), sensor.getCommands().getScaleLiveImage(),
                sensor.getCommands().getSetScopeScalingAutoTrackOne(),
                restrictedScopeScalingTrackOne,
                sensor.getCommands().getSetScopeScalingAutoTrackTwo(),
                restrictedScopeScalingTrackTwo,
                sensor.getCommands().getResetCylinderCylinderReference(), automaticGateTrackingProducer,
                automaticGateTrackingConsumer,
                updateZeroToRefPosX,
                new ExecuteAmeIfSuccessSetAutoCommand(constrainedExecuteAme), isOnSuccessfulAmrSetAuto);
    }

    /**
     * Makes six connectors, each pairing a raw command with its wrapper. Four of them listen to
     * the condensed externally-enabled state, and center gate also watches AME state. Gate size Y
     * gets no enabled-state source. Gate tracking gets the measure state and the shared pool.
     */
    private static List<RestrictorConnector> getConnectors(final ConstrainedSensorCommands constrainedSensorCommands,
                                                           final Sensor sensor) {
        final List<RestrictorConnector> restrictorConnectors = new ArrayList<RestrictorConnector>();
        restrictorConnectors.add(new ConstrainedCenterGateConnector(sensor.getCommands().getCenterGate(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(),
                sensor.getFeedback().getAmeStateListenable(), constrainedSensorCommands.getCenterGate()));
        restrictorConnectors.add(new ConstrainedExecuteAmeConnector(sensor.getCommands().getExecuteAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(), constrainedSensorCommands
                .getConstrainedExecuteAmeCommand()));
        restrictorConnectors.add(new ConstrainedCancelAmeConnector(sensor.getCommands().getCancelAme(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(), constrainedSensorCommands.getCancelAme()));
        restrictorConnectors.add(new ConstrainedSetDistanceZeroPositionToFirstMarkConnector(sensor.getCommands()
                .getSetDistanceZeroPositionToFirstMark(), constrainedSensorCommands
                .getCondensedExternallyEnabledStateController().getCondensedExternallyEnabledStateListenable(),
                constrainedSensorCommands.getSetDistanceZeroPositionToFirstMark()));
        restrictorConnectors.add(new ConstrainedSetGateSizeYConnector(sensor.getCommands().getSetGateSizeY(),
                constrainedSensorCommands.getSetGateSizeY()));
        restrictorConnectors.add(new AutomaticGateTrackingConnector(constrainedSensorCommands
                .getAutomaticGateTrackingProducer(), constrainedSensorCommands.getAutomaticGateTrackingConsumer(),
                constrainedSensorCommands.getCondensedExternallyEnabledStateController()
                        .getCondensedExternallyEnabledStateListenable(), sensor.getFeedback()
                .getMeasureStateListenable(), gateTrackingConsumerThreadPool));
        return restrictorConnectors;
    }

}
