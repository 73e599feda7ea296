/*
 * Copies gate geometry from one sensor's gate info onto another sensor's set-gate-size-Y and
 * set-distance commands. Each change the listener receives is handed to the given executor, which
 * sends only values that differ from the last ones sent. On the listener's initial state both
 * cached values are cleared, so the next change sends both values again.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

class GateFollower {

    private static final Logger log = Logger.getLogger(GateFollower.class);

    private final Executor executorForFollowerCommands;
    private final SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark;
    private final SetGateSizeY setGateSizeY;

    /**
     * Holds the last value sent. Null means nothing has been sent since creation or since the last
     * initial state.
     */
    private Double distanceZeroPositionToFirstMarkMm;
    private Double gateSizeYMm;

    private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.InitialStateInterestedListener<SensorGateInfo>() {

        @Override
        public void changed(final SensorGateInfo sensorGateInfo) {
            // The gate info is captured now, but the comparison and the command calls run later on
            // the executor's thread.
            final Runnable followCommand = new Runnable() {
                @Override
                public void run() {
                    // The cache is updated before the command is called, so a failure is only
                    // logged. The same value is not retried. For example, sizes 12.5 then 12.5
                    // send once; a later 13.0 sends again.
                    if (gateSizeYMm == null || gateSizeYMm.doubleValue() != sensorGateInfo.getGateSizeYMm()) {
                        gateSizeYMm = sensorGateInfo.getGateSizeYMm();
                        try {
                            setGateSizeY.setGateSizeY(gateSizeYMm);
                        } catch (final MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }
                    // This check is independent of the gate size, so a failing size command does
                    // not block the distance.
                    if (distanceZeroPositionToFirstMarkMm == null
                            || distanceZeroPositionToFirstMarkMm.doubleValue() != sensorGateInfo
                            .getZeroToFirstMarkYMm()) {
                        distanceZeroPositionToFirstMarkMm = sensorGateInfo.getZeroToFirstMarkYMm();
                        try {
                            setDistanceZeroPositionToFirstMark
                                    .setDistanceZeroPositionToFirstMark(distanceZeroPositionToFirstMarkMm);
                        } catch (final MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }
                }
            };
            executorForFollowerCommands.execute(followCommand);
        }

        @Override
        public void initialState() {
            distanceZeroPositionToFirstMarkMm = null;
            gateSizeYMm = null;
        }
    };

    GateFollower(final Executor executorForFollowerCommands,
                 final SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
                 final SetGateSizeY setGateSizeY) {
        this.executorForFollowerCommands = executorForFollowerCommands;
        this.setDistanceZeroPositionToFirstMark = setDistanceZeroPositionToFirstMark;
        this.setGateSizeY = setGateSizeY;
    }

    Listenable.Listener<SensorGateInfo> getSensorGateInfoListener() {
        return sensorGateInfoListener;
    }
}
