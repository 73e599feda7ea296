/*
 * Runs gate following from a master sensor to a slave sensor only while both report OPERATIONAL.
 * connect subscribes to both sensors' mode feedback, and every mode change stores the latest mode
 * and re-evaluates. The gate follower's listener is added to the master's gate info when both
 * modes are OPERATIONAL. It is removed as soon as either mode differs. disconnect removes that
 * listener, then the mode listeners.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class GateFollowerConnector implements RestrictorConnector {

    private final Sensor masterSensor;
    private final Sensor slaveSensor;
    private final GateFollower gateFollower;
    /**
     * This is true exactly while the gate follower's listener is registered on the master's gate
     * info.
     */
    private final AtomicBoolean connected;
    /**
     * Stays null until the master reports its first mode.
     */
    private Mode masterMode;
    private final Listenable.Listener<Mode> masterModeListener = new Listenable.Listener<Mode>() {
        @Override
        public void changed(final Mode mode) {
            masterMode = mode;
            internConnect();
        }
    };
    private Mode slaveMode;
    private final Listenable.Listener<Mode> slaveModeListener = new Listenable.Listener<Mode>() {
        @Override
        public void changed(final Mode mode) {
            slaveMode = mode;
            internConnect();
        }
    };

    public GateFollowerConnector(final Executor executorForFollowerCommands, final Sensor masterSensor,
                                 final Sensor slaveSensor) {
        this.masterSensor = masterSensor;
        this.slaveSensor = slaveSensor;
        // The follower writes to the slave's commands and runs them on the given executor.
        gateFollower = new GateFollower(executorForFollowerCommands, slaveSensor.getCommands()
                .getSetDistanceZeroPositionToFirstMark(), slaveSensor.getCommands().getSetGateSizeY());
        connected = new AtomicBoolean(false);
    }

    private void internConnect() {
        // Nothing happens until both sensors have reported a mode.
        if (masterMode == null || slaveMode == null) {
            return;
        }
        // Stops the same gate info listener being added twice on repeated mode changes. A mode
        // leaving OPERATIONAL removes it again.
        if (connected.get()) {
            if (!(masterMode.equals(Mode.OPERATIONAL) && slaveMode.equals(Mode.OPERATIONAL))) {
                internDisconnect();
            }
            return;
        }
        // For example, master OPERATIONAL and slave in another mode adds nothing. When the slave
        // turns OPERATIONAL, the listener is added once.
        if (masterMode.equals(Mode.OPERATIONAL) && slaveMode.equals(Mode.OPERATIONAL)) {
            masterSensor.getFeedback().getSensorGateInfoListenable().addListener(gateFollower.getSensorGateInfoListener());
            connected.set(true);
        }
    }

    private void internDisconnect() {
        // The guard makes this a no-op when the listener was never added, so disconnect works
        // before any connection.
        if (connected.get()) {
            masterSensor.getFeedback().getSensorGateInfoListenable()
                    .removeListener(gateFollower.getSensorGateInfoListener());
            connected.set(false);
        }
    }

    @Override
    public void connect() {
        masterSensor.getFeedback().getModeListenable().addListener(masterModeListener);
        slaveSensor.getFeedback().getModeListenable().addListener(slaveModeListener);
    }

    @Override
    public void disconnect() {
        // The stored modes keep their last values after disconnect.
        internDisconnect();
        masterSensor.getFeedback().getModeListenable().removeListener(masterModeListener);
        slaveSensor.getFeedback().getModeListenable().removeListener(slaveModeListener);
    }

}
