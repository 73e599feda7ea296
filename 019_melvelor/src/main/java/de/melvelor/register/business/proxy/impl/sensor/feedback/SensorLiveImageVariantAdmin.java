/*
 * Holds the live image variant of a Variant in a property and exposes it as a listenable. The
 * value is set once, in the constructor, and nothing here changes it afterwards.
 */
package de.melvelor.register.business.proxy.impl.sensor.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;

public class SensorLiveImageVariantAdmin {
	
	/**
	 * The property manager is named with this class's simple name.
	 */
	private final DefaultPropertyManager<SensorLiveImageVariant> sensorVariantPropertyManager = new DefaultPropertyManager<>(SensorLiveImageVariantAdmin.class.getSimpleName());
	
	public SensorLiveImageVariantAdmin(Variant variant)
	{
		sensorVariantPropertyManager.getChangeable().change(variant.getLiveImageVariant());
	}
	
	public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable() {
		return sensorVariantPropertyManager.getListenable();
	}
	
	
}
