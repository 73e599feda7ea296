/*
 * Republishes sensor speed transfer objects as immutable Speed values, but only while the mode
 * listenable reports OPERATIONAL. The constructor attaches a mode listener. A switch to
 * OPERATIONAL subscribes this adapter to the sensor speed source. A switch to any other mode
 * unsubscribes it and re-initializes the published property. Consumers read values through
 * getSpeedListenable, and dispose detaches both subscriptions.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.Speed;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorSpeedTransferObject;

public class SensorSpeedAdapter implements Listenable.Listener<SensorSpeedTransferObject> {
	private final Listenable<SensorSpeedTransferObject> sensorSpeedListenable;
	private final Listenable<Mode> modeListenable;
	private final DefaultPropertyManager<Speed> dpm = new DefaultPropertyManager<Speed>(SensorSpeedAdapter.class.getSimpleName());
	/**
	 * Shows whether this adapter is attached to sensorSpeedListenable, so repeated mode reports of
	 * the same kind never add or remove it twice.
	 */
	private boolean registered = false;

	public SensorSpeedAdapter(final Listenable<SensorSpeedTransferObject> sensorSpeedListenable, final Listenable<Mode> modeListenable) {
		this.sensorSpeedListenable = sensorSpeedListenable;
		this.modeListenable = modeListenable;
		// Field initializers run before this constructor body, so modeListener is already set here
		// even though it is declared further down.
		this.modeListenable.addListener(modeListener);
	}
	
	private final Listenable.Listener<Mode> modeListener = new Listenable.Listener<Mode>() {
		@Override
		public void changed(Mode mode) {
			if (mode.equals(Mode.OPERATIONAL)) {
				if (!registered) {
					sensorSpeedListenable.addListener(SensorSpeedAdapter.this);
					registered = true;
				}
			} else {
				if (registered) {
					sensorSpeedListenable.removeListener(SensorSpeedAdapter.this);
					// Runs after unsubscribing, so the published speed property is re-initialized
					// once the adapter stops receiving sensor speed.
					dpm.getChangeable().initialize();
					registered = false;
				}
			}
		}
	};

	@Override
	public void changed(SensorSpeedTransferObject sensorSpeed) {
		// SpeedImpl takes acceleration first and speed second, so the argument order here must
		// match.
		dpm.getChangeable().change(new SpeedImpl(sensorSpeed.getAcceleration(), sensorSpeed.getSpeed()));
	}

	public Listenable<Speed> getSpeedListenable() {
		return dpm.getListenable();
	}

	/**
	 * Detaches the mode listener and, if still registered, the speed listener.
	 */
	public void dispose() {
		this.modeListenable.removeListener(modeListener);
		if (registered) {
			sensorSpeedListenable.removeListener(this);
			registered = false;
		}
	}

}
