/*
 * Holds one RGB live image with two tracks, the mm range the channels cover, and the gate info;
 * all fields are set once in the constructor.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;

final class RgbImageImpl implements RgbImage {

	private final LiveImageTrack track1;
	/**
	 * Null when the image was built with the second channel inactive.
	 */
	private final LiveImageTrack track2;
	private final double							rangeMinMm;
	private final double							rangeMaxMm;
	/**
	 * The gate info value read when the image was created; it may be null.
	 */
	private final SensorGateInfo					sensorGateInfo;

	RgbImageImpl(
			final LiveImageTrack track1,
			final LiveImageTrack track2,
			final double rangeMinMm,
			final double rangeMaxMm,
			final SensorGateInfo sensorGateInfo) {
		this.track1 = track1;
		this.track2 = track2;
		this.rangeMaxMm = rangeMaxMm;
		this.rangeMinMm = rangeMinMm;
		this.sensorGateInfo = sensorGateInfo;
	}

	@Override
	public LiveImageTrack getTrack1() {
		return track1;
	}

	@Override
	public LiveImageTrack getTrack2() {
		return track2;
	}

	@Override
	public double getMaxMm() {
		return rangeMaxMm;
	}

	@Override
	public double getMinMm() {
		return rangeMinMm;
	}

	@Override
	public SensorGateInfo getGateInfo() {
		return sensorGateInfo;
	}

}
