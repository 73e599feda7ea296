/*
 * Turns the images of one sensor into live images. Each sensor image becomes the master and track
 * 1 source, and also the track 2 source when two-track output is requested. The base class then
 * combines it with the measurand selection and notifies the live image listener.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

/**
 * Connector for measurements with one sensor.  
 */
final class RgbImageRestrictorSingleSensor extends RgbImageRestrictor {
	
	private final class SensorImageListener implements Listener<SensorImage> {
		@Override
		public void changed(SensorImage sensorImage) {
			// The cast throws a ClassCastException if the listenable delivers a sensor image that
			// is not an RgbImage.
			currentRgbImageMaster = (RgbImage) sensorImage;
			currentRgbImageTrack1 = currentRgbImageMaster;
			// With two-track output off, track 2 stays null, so the base class passes a null track
			// 2 into the live image.
			currentRgbImageTrack2 = isProduceTwoTrackImages ? currentRgbImageMaster : null;
			invokeLiveImageListener();
		}
	}

	private final SensorImageListener sensorImageListener = new SensorImageListener();
	private final Listenable<SensorImage> sensorImageListenable;
	private final boolean isProduceTwoTrackImages;
	
	RgbImageRestrictorSingleSensor(
			Listenable<SensorImage> sensorImageListenable,
			Listenable<Measurand> measurandListenable,
			GateInfoFactory gateInfoFactory,
			Listener<LiveImage> liveImageListener, 
			boolean isProduceTwoTrackImages
			) {
		super(measurandListenable, gateInfoFactory, liveImageListener);
		this.isProduceTwoTrackImages = isProduceTwoTrackImages;
		this.sensorImageListenable = sensorImageListenable;
	}

	@Override
	protected void connectToSensorImageListenables(boolean doInvokeImmediately) {
		sensorImageListenable.addListener(sensorImageListener, doInvokeImmediately);
	}

	@Override
	protected void disconnectFromSensorImageListenables() {
		sensorImageListenable.removeListener(sensorImageListener);
	}
}
