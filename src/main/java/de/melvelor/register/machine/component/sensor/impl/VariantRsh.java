/*
 * Describes the RSH sensor variant with fixed answers: it reports the RSH variant, measures only
 * LINE mark fields, delivers an RGB live image and supports calibration. Every method returns a
 * constant, so instances hold no state.
 */
package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * RSH variant of the sensor, measuring line mark fields.
 */
class VariantRsh implements Variant {

	@Override
	public SensorVariantRepository.SensorVariant getSensorVariant() {
		return SensorVariantRepository.SensorVariant.RSH;
	}

	@Override
	public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
		// This calls equals on the argument, so a null mark field type throws a
		// NullPointerException instead of returning false.
		return markFieldType.equals(MarkFieldType.LINE);
	}

	@Override
	public SensorLiveImageVariant getLiveImageVariant() {
		return SensorLiveImageVariant.RGB;
	}

	@Override
	public MarkFieldType getMeasurableMarkFieldType() {
		return MarkFieldType.LINE;
	}

	@Override
	public boolean isSupportsCalibration() {
		return true;
	}

	@Override
	public String toString() {
		return getSensorVariant().toString();
	}
}
