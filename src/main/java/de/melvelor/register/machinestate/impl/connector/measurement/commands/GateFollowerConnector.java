/*
 * Couples a master sensor's gate info to a slave sensor's gate commands through a GateFollower,
 * subject to both sensors' modes. connect only subscribes to the two mode listenables. Each mode
 * change stores the new mode and re-evaluates whether the gate-info listener should be attached to
 * the master. disconnect detaches the gate-info listener first and then both mode listeners.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class GateFollowerConnector implements RestrictorConnector {

	private final GateFollower gateFollower;
	private final Sensor masterSensor;
	private final Sensor slaveSensor;
	/**
	 * Records whether the gate-info listener is currently attached, so each change of state adds
	 * or removes it once.
	 */
	private final AtomicBoolean connected;

	public GateFollowerConnector(Executor executorForFollowerCommands, Sensor masterSensor,
			Sensor slaveSensor) {
		this.masterSensor = masterSensor;
		this.slaveSensor = slaveSensor;
		// The follower is built once with the slave's two set commands; the master's gate info is
		// its only input.
		this.gateFollower = new GateFollower(executorForFollowerCommands, slaveSensor.getCommands()
				.getSetDistanceZeroPositionToFirstMark(), slaveSensor.getCommands().getSetGateSizeY());
		this.connected = new AtomicBoolean(false);
	}

	private Mode masterMode;

	private final Listenable.Listener<Mode> masterModeListener = new Listenable.Listener<Mode>() {

		@Override
		public void changed(Mode mode) {
			masterMode = mode;
			internConnect();
		}

	};

	private Mode slaveMode;

	private final Listenable.Listener<Mode> slaveModeListener = new Listenable.Listener<Mode>() {

		@Override
		public void changed(Mode mode) {
			slaveMode = mode;
			internConnect();
		}

	};

	/**
	 * Called on every mode change. It connects only once both modes are known and both are
	 * OPERATIONAL. Either one leaving OPERATIONAL disconnects until both are OPERATIONAL again.
	 */
	private void internConnect() {
		if (masterMode != null && slaveMode != null) {
			if (masterMode.equals(Mode.OPERATIONAL) && slaveMode.equals(Mode.OPERATIONAL)) {
				// Repeated OPERATIONAL notifications from either sensor stop at this guard and add
				// nothing.
				if (!connected.get()) {
					masterSensor.getFeedback().getSensorGateInfoListenable()
							.addListener(gateFollower.getSensorGateInfoListener());
					connected.set(true);
				}
			} else {
				internDisconnect();
			}
		}
	}

	private void internDisconnect() {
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
		// Detaching gate info before the mode listeners means no further gate-info changes reach
		// the follower through this connector.
		internDisconnect();
		masterSensor.getFeedback().getModeListenable().removeListener(masterModeListener);
		slaveSensor.getFeedback().getModeListenable().removeListener(slaveModeListener);
}

}
