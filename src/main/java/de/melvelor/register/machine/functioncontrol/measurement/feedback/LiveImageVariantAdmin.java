/*
 * Holds the live image variant as a property that is set once, at construction. The constructor
 * maps the sensor's variant to RGB or BMP and stores it in a private property manager. Listeners
 * read it through the listenable. Nothing else calls change, so the value stays fixed after
 * construction.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;

public class LiveImageVariantAdmin {

	private final DefaultPropertyManager<LiveImageVariant> liveImageVariantPropertyManager = new DefaultPropertyManager<LiveImageVariant>(
			LiveImageVariantAdmin.class.getSimpleName());

	public LiveImageVariantAdmin(SensorLiveImageVariant sensorVariant) {
		final LiveImageVariant liveImageVariant = transformSensorVariant(sensorVariant);
		liveImageVariantPropertyManager.getChangeable().change(liveImageVariant);
	}

	private LiveImageVariant transformSensorVariant(SensorLiveImageVariant sensorVariant) {
		final LiveImageVariant liveImageVariant;
		if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
			liveImageVariant = LiveImageVariant.RGB;
		} else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
			liveImageVariant = LiveImageVariant.BMP;
		} else {
			// Any other sensor variant makes construction fail with IllegalArgumentException. A
			// null variant throws NullPointerException at the first equals call.
			throw new IllegalArgumentException("SensorVariant " + sensorVariant + " not known.");
		}

		return liveImageVariant;
	}

	public Listenable<LiveImageVariant> getLiveImageSensorVariantListenable() {
		return liveImageVariantPropertyManager.getListenable();
	}
}
