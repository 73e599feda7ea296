/*
 * Forwards gate geometry reported in SensorGateInfo to two set commands. Each change queues a task
 * on the given executor. The task compares the gate Y size and the zero-to-first-mark distance
 * with the last values sent and calls the matching command only for a value that differs. Both
 * cached values live in this object and are cleared when the listener is told about an initial
 * state, so the next change resends both.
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
     * Last values sent; null means nothing has been sent yet, which forces the next change to
     * send.
     */
    private Double gateSizeYMm;
    private Double distanceZeroPositionToFirstMarkMm;

    GateFollower(Executor executorForFollowerCommands,
            SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
            SetGateSizeY setGateSizeY) {
        this.executorForFollowerCommands = executorForFollowerCommands;
        this.setDistanceZeroPositionToFirstMark = setDistanceZeroPositionToFirstMark;
        this.setGateSizeY = setGateSizeY;
    }

    private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.InitialStateInterestedListener<SensorGateInfo>() {

        @Override
        public void changed(final SensorGateInfo sensorGateInfo) {

            // The comparison and the commands run on the executor rather than on the notifying
            // thread, and the cache fields are read and written there.
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    // Exact double comparison: a cached 2.0 and a reported 2.0 send nothing, while
                    // a cached 2.0 and a reported 2.5 send 2.5 and cache it.
                    if (gateSizeYMm == null || gateSizeYMm.doubleValue() != sensorGateInfo.getGateSizeYMm()) {
                        gateSizeYMm = sensorGateInfo.getGateSizeYMm();
                        // The cache is updated before the call, so when the command throws, the
                        // error is logged and the same value is not sent again on the next change.
                        try {
                            setGateSizeY.setGateSizeY(gateSizeYMm);
                        } catch (MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }

                    if (distanceZeroPositionToFirstMarkMm == null ||
                            distanceZeroPositionToFirstMarkMm.doubleValue() != sensorGateInfo.getZeroToFirstMarkYMm()) {
                        distanceZeroPositionToFirstMarkMm = sensorGateInfo.getZeroToFirstMarkYMm();
                        try {
                            setDistanceZeroPositionToFirstMark
                                    .setDistanceZeroPositionToFirstMark(distanceZeroPositionToFirstMarkMm);
                        } catch (MachineException e) {
                            log.error("Caught exception", e);
                        }
                    }
                }
            };
            executorForFollowerCommands.execute(r);
        }

        @Override
        public void initialState() {
            gateSizeYMm = distanceZeroPositionToFirstMarkMm = null;
        }
    };

    Listenable.Listener<SensorGateInfo> getSensorGateInfoListener() {
        return sensorGateInfoListener;
    }
}
