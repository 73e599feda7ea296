/*
 * Combines images from two sensor listenables, one per track, into one live image. At construction
 * each track listener learns whether its listenable equals the master listenable. Only master
 * updates replace the master image and trigger a notification. The other track's images are just
 * stored and go out with the next master image or measurand change.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

/**
 * Connects the image listeners of two sensors and combines them into one image. 
 */
final class RgbImageRestrictorTwoSensors extends RgbImageRestrictor {
	
	private final class SensorImageListenerTrack1 implements Listener<SensorImage> {
		private final boolean isMaster;
		SensorImageListenerTrack1(boolean isMaster) {
			this.isMaster = isMaster;
		}
		
		@Override
		public void changed(SensorImage sensorImage) {
			currentRgbImageTrack1 = (RgbImage) sensorImage;
			// Example: with track 1 as master, a track 2 image is only stored, and the next track
			// 1 image then emits a live image that carries both tracks.
			if (isMaster) {
				currentRgbImageMaster = currentRgbImageTrack1;
				invokeLiveImageListener();
			}
		}
	}

	private final class SensorImageListenerTrack2 implements Listener<SensorImage> {
		private final boolean isMaster;
		SensorImageListenerTrack2(boolean isMaster) {
			this.isMaster = isMaster;
		}
		
		@Override
		public void changed(SensorImage sensorImage) {
			// Mirrors the track 1 listener but writes the track 2 slot instead.
			currentRgbImageTrack2 = (RgbImage) sensorImage;
			if (isMaster) {
				currentRgbImageMaster = currentRgbImageTrack2;
				invokeLiveImageListener();
			}
		}
	}

	private final Listenable<SensorImage> sensorImageListenableTrack1;
	private final SensorImageListenerTrack1 sensorImageListenerTrack1;
	private final Listenable<SensorImage> sensorImageListenableTrack2;
	private final SensorImageListenerTrack2 sensorImageListenerTrack2;
	
	RgbImageRestrictorTwoSensors(
			Listenable<SensorImage> sensorImageListenableMaster,
			Listenable<SensorImage> sensorImageListenableTrack1,
			Listenable<SensorImage> sensorImageListenableTrack2,
			Listenable<Measurand> measurandListenable,
			GateInfoFactory gateInfoFactory,
			Listener<LiveImage> liveImageListener
			) {
		super(measurandListenable, gateInfoFactory, liveImageListener);
		
		this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
		// If neither track listenable equals the master listenable, no listener is master, the
		// master image stays null and the base class never emits. If both tracks use the master
		// listenable, both act as master.
		sensorImageListenerTrack1 = new SensorImageListenerTrack1(sensorImageListenableTrack1.equals(sensorImageListenableMaster));

		this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
		sensorImageListenerTrack2 = new SensorImageListenerTrack2(sensorImageListenableTrack2.equals(sensorImageListenableMaster));
	}

	@Override
	protected void connectToSensorImageListenables(boolean doInvokeImmediately) {
		sensorImageListenableTrack1.addListener(
				sensorImageListenerTrack1,
				doInvokeImmediately
				);

		sensorImageListenableTrack2.addListener(
				sensorImageListenerTrack2,
				doInvokeImmediately
				);
		
	}

	@Override
	protected void disconnectFromSensorImageListenables() {
		// Removal runs in the reverse order of connectToSensorImageListenables.
		sensorImageListenableTrack2.removeListener(sensorImageListenerTrack2);
		sensorImageListenableTrack1.removeListener(sensorImageListenerTrack1);
	}
}
