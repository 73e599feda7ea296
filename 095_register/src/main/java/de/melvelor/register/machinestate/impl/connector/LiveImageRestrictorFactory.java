/*
 * Chooses, through three static creation methods, which kind of LiveImageRestrictor is built: BMP
 * images from one sensor, RGB images from one sensor with an optional two-track mode, or RGB
 * images from a master sensor plus two track sensors. Each factory stores its sources once, and
 * create then builds a fresh restrictor around whatever live-image listener is passed, so one
 * factory can serve many listeners. Only the RGB variants take a measurand source and a
 * GateInfoFactory; the BMP variant needs just the image source and measurement index.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

abstract class LiveImageRestrictorFactory {

	static LiveImageRestrictorFactory createFactoryForBmpImages(final Listenable<SensorImage> sensorImageListenable, final int measurementIndex) {
		return new BmpImageRestrictorFactoryImpl(sensorImageListenable, measurementIndex);
	}

	/**
	 * Overload for a single RGB sensor; the flag is passed unchanged to every restrictor this
	 * factory creates.
	 */
	static LiveImageRestrictorFactory createFactoryForRgbImages(final Listenable<SensorImage> sensorImageListenable,
			final Listenable<Measurand> measurandListenable, final GateInfoFactory gateInfoFactory, boolean isProduceTwoTrackImages) {
		return new RgbImageRestrictorSingleSensorFactoryImpl(sensorImageListenable,
				measurandListenable, gateInfoFactory, isProduceTwoTrackImages);
	}

	/**
	 * Overload for three sensor sources; the choice between the two RGB overloads is made by
	 * parameter list, not by a flag.
	 */
	static LiveImageRestrictorFactory createFactoryForRgbImages(
			final Listenable<SensorImage> sensorImageListenableMaster,
			final Listenable<SensorImage> sensorImageListenableTrack1,
			final Listenable<SensorImage> sensorImageListenableTrack2, final Listenable<Measurand> measurandListenable,
			final GateInfoFactory gateInfoFactory) {
		return new RgbImageRestrictorTwoSensorsFactoryImpl(sensorImageListenableMaster,
				sensorImageListenableTrack1, sensorImageListenableTrack2,
				measurandListenable, gateInfoFactory);
	}

	/**
	 * Called once per live-image listener; each call returns a new restrictor.
	 */
	abstract LiveImageRestrictor create(final Listenable.Listener<LiveImage> liveImageListener);

	private static class RgbImageRestrictorSingleSensorFactoryImpl extends LiveImageRestrictorFactory {

		private final Listenable<SensorImage> sensorImageListenable;
		private final Listenable<Measurand> measurandListenable;
		private final GateInfoFactory gateInfoFactory;
		private final boolean isProduceTwoTrackImages;

		RgbImageRestrictorSingleSensorFactoryImpl(final Listenable<SensorImage> sensorImageListenable,
				final Listenable<Measurand> measurandListenable, final GateInfoFactory gateInfoFactory, boolean isProduceTwoTrackImages) {
			this.sensorImageListenable = sensorImageListenable;
			this.measurandListenable = measurandListenable;
			this.gateInfoFactory = gateInfoFactory;
			this.isProduceTwoTrackImages = isProduceTwoTrackImages;
		}

		@Override
		LiveImageRestrictor create(final Listenable.Listener<LiveImage> liveImageListener) {
			// Every restrictor from this factory shares the same sensor, measurand source and gate
			// info factory; only the listener differs.
			return new RgbImageRestrictorSingleSensor(sensorImageListenable,
					measurandListenable, gateInfoFactory, liveImageListener, isProduceTwoTrackImages);
		}
	}

	private static class RgbImageRestrictorTwoSensorsFactoryImpl extends LiveImageRestrictorFactory {

		private final Listenable<SensorImage> sensorImageListenableMaster;
		private final Listenable<SensorImage> sensorImageListenableTrack1;
		private final Listenable<SensorImage> sensorImageListenableTrack2;
		private final Listenable<Measurand> measurandListenable;
		private final GateInfoFactory gateInfoFactory;

		/**
		 * Private, so this factory is built only through the three-source
		 * createFactoryForRgbImages.
		 */
		private RgbImageRestrictorTwoSensorsFactoryImpl(final Listenable<SensorImage> sensorImageListenableMaster,
				final Listenable<SensorImage> sensorImageListenableTrack1,
				final Listenable<SensorImage> sensorImageListenableTrack2, final Listenable<Measurand> measurandListenable,
				final GateInfoFactory gateInfoFactory) {
			this.sensorImageListenableMaster = sensorImageListenableMaster;
			this.sensorImageListenableTrack1 = sensorImageListenableTrack1;
			this.sensorImageListenableTrack2 = sensorImageListenableTrack2;
			this.measurandListenable = measurandListenable;
			this.gateInfoFactory = gateInfoFactory;
		}

		@Override
		LiveImageRestrictor create(final Listenable.Listener<LiveImage> liveImageListener) {
			// Argument order matters: master first, then track 1, then track 2, as held by this
			// factory.
			return new RgbImageRestrictorTwoSensors(sensorImageListenableMaster,
					sensorImageListenableTrack1, sensorImageListenableTrack2,
					measurandListenable, gateInfoFactory, liveImageListener);
		}
	}

	private static class BmpImageRestrictorFactoryImpl extends LiveImageRestrictorFactory {

		private final Listenable<SensorImage> sensorImageListenable;
		private final int measurementIndex;

		BmpImageRestrictorFactoryImpl(final Listenable<SensorImage> sensorImageListenable, final int measurementIndex) {
			this.sensorImageListenable = sensorImageListenable;
			this.measurementIndex = measurementIndex;
		}

		@Override
		LiveImageRestrictor create(final Listenable.Listener<LiveImage> liveImageListener) {
			// The BmpImageRestrictor constructor takes the index first and the sensor source last,
			// the reverse of this factory's constructor.
			return new BmpImageRestrictor(
					measurementIndex,
					liveImageListener,
					sensorImageListenable);
		}
	}
}
