/*
 * Describes the camera sensor variant with fixed answers: it reports RSH_CAM, measures only PLANE
 * mark fields, delivers a BMP live image and does not support calibration. Every method returns a
 * constant, so instances hold no state.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * Camera sensor variant of the sensor.
 */
class VariantRshCam implements Variant {

	@Override
	public SensorVariantRepository.SensorVariant getSensorVariant() {
		return SensorVariantRepository.SensorVariant.RSH_CAM;
	}

	@Override
	public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
		// This calls equals on the argument, so a null mark field type throws a
		// NullPointerException instead of returning false.
		return markFieldType.equals(MarkFieldType.PLANE);
	}

	@Override
	public SensorLiveImageVariant getLiveImageVariant() {
		return SensorLiveImageVariant.BMP;
	}

	@Override
	public MarkFieldType getMeasurableMarkFieldType() {
		return MarkFieldType.PLANE;
	}

	@Override
	public boolean isSupportsCalibration() {
		return false;
	}

	@Override
	public String toString() {
		return getSensorVariant().toString();
	}
}
