/*
 * Passes sensor speed data on as Speed values only while the mode is OPERATIONAL. The mode
 * listener, attached in the constructor, subscribes this adapter to the speed source on entering
 * OPERATIONAL and unsubscribes it on leaving. The registered flag keeps it from being added or
 * removed twice. dispose detaches from both sources.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.Speed;
import de.melvelor.register.machine.component.sensor.impl.connectivity.SensorSpeedTransferObject;

public class SensorSpeedAdapter implements Listener<SensorSpeedTransferObject> {

	private final Listenable<SensorSpeedTransferObject> sensorSpeedListenable;

	private final Listenable<Mode> modeListenable;

	private final DefaultPropertyManager<Speed> dpm = new DefaultPropertyManager<Speed>(SensorSpeedAdapter.class.getSimpleName());

	private boolean registered = false;

	private final Listener<Mode> modeListener = new Listener<Mode>() {

		@Override
		public void changed(Mode mode) {
			// Any mode other than OPERATIONAL counts as leaving it.
			if (mode.equals(Mode.OPERATIONAL)) {
				if (!registered) {
					sensorSpeedListenable.addListener(SensorSpeedAdapter.this);
					registered = true;
				}
			} else {
				if (registered) {
					sensorSpeedListenable.removeListener(SensorSpeedAdapter.this);
					// The published speed is reinitialized only on this mode path; dispose leaves
					// it as it is.
					dpm.getChangeable().initialize();
					registered = false;
				}
			}

		}
	};

	public SensorSpeedAdapter(Listenable<SensorSpeedTransferObject> sensorSpeedListenable, Listenable<Mode> modeListenable) {
		this.sensorSpeedListenable = sensorSpeedListenable;
		this.modeListenable = modeListenable;
		this.modeListenable.addListener(modeListener);
	}

	@Override
	public void changed(SensorSpeedTransferObject sensorSpeed) {
		// Each transfer object becomes a new SpeedImpl. Acceleration is passed first and speed
		// second, matching the SpeedImpl constructor.
		dpm.getChangeable().change(new SpeedImpl(sensorSpeed.getAcceleration(), sensorSpeed.getSpeed()));
	}

	public Listenable<Speed> getSpeedListenable() {
		return dpm.getListenable();
	}

	public void dispose() {
		modeListenable.removeListener(modeListener);
		if (registered) {
			sensorSpeedListenable.removeListener(this);
			registered = false;
		}
	}

}
