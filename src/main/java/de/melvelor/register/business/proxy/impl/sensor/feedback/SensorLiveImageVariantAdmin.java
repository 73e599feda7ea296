/*
 * Holds a sensor's live image variant as an observable property. The constructor sets the variant
 * taken from the given sensor variant, and callers follow that value through the returned
 * listenable.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * Handles the live image mode for a sub classes.
 *
 */
public class SensorLiveImageVariantAdmin {
	private final DefaultPropertyManager<SensorLiveImageVariant> sensorVariantPropertyManager = new DefaultPropertyManager<>(
			SensorLiveImageVariantAdmin.class.getSimpleName());

	public SensorLiveImageVariantAdmin(final Variant sensorVariant) {
		// Seeds the property once during construction; no other member of this class changes it
		// afterwards.
		sensorVariantPropertyManager.getChangeable().change(sensorVariant.getLiveImageVariant());
	}

	public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable() {
		return sensorVariantPropertyManager.getListenable();
	}
}
