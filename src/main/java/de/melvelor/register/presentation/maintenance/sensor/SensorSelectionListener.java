/*
 * Turns a selected index into the matching sensor from the given map and passes it on to the
 * wrapped listener.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Map;

public class SensorSelectionListener
		implements
		Listenable.Listener<Integer> {
	private final Map<Sensor.SensorIdentification, Sensor> sensorDelegates;
	private final Listenable.Listener<Sensor> sensorDelegateSelectionListener;

	public SensorSelectionListener(
			Map<Sensor.SensorIdentification, Sensor> sensorDelegates,
			Listenable.Listener<Sensor> sensorDelegateSelectionListener) {
		this.sensorDelegateSelectionListener = sensorDelegateSelectionListener;
		this.sensorDelegates = sensorDelegates;
	}

	@Override
	public void changed(Integer selectedSensorDelegate) {
		Sensor sensorDelegate;
		// 0 selects sensor ONE and 1 selects sensor TWO. Any other value throws
		// IllegalArgumentException, and a null Integer throws NullPointerException when unboxed
		// for this comparison. If the map lacks the chosen key, null is forwarded to the listener.
		if (selectedSensorDelegate == 0) {
			sensorDelegate = sensorDelegates
					.get(Sensor.SensorIdentification.ONE);
		} else if (selectedSensorDelegate == 1) {
			sensorDelegate = sensorDelegates
					.get(Sensor.SensorIdentification.TWO);
		} else {
			throw new IllegalArgumentException("selectedSensorDelegate "
					+ selectedSensorDelegate + " not assigned.");
		}
		this.sensorDelegateSelectionListener.changed(sensorDelegate);
	}
}
