/*
 * Relays live sensor images to listeners through a single property: change publishes an image,
 * getLiveImageListenable exposes the listener side, and reset reinitializes the property.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;

public class LiveImageFeedbackAdapter {
	/* publishes the live image updates to its listeners */
	private final DefaultPropertyManager<SensorImage> liveImagePropertyManager = new DefaultPropertyManager<>(LiveImageFeedbackAdapter.class.getSimpleName());

	public Listenable<SensorImage> getLiveImageListenable() {
		return liveImagePropertyManager.getListenable();
	}

	public void reset() {
		liveImagePropertyManager.getChangeable().initialize();
	}

	/**
	 * Each image is handed to the changeable side of the property manager that backs the
	 * listenable.
	 */
	public void change(SensorImage sensorImage) {
		liveImagePropertyManager.getChangeable().change(sensorImage);
	}
}
