/*
 * Describes what a sensor variant can do: whether it supports calibration, which mark field types
 * it can measure, the single measurable mark field type it reports, and its live-image variant.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

public interface Variant {
    SensorVariantRepository.SensorVariant getSensorVariant();

    boolean isSupportsCalibration();

    boolean canMeasureMarkFieldType(MarkFieldType markFieldType);

    MarkFieldType getMeasurableMarkFieldType();

    SensorLiveImageVariant getLiveImageVariant();
}
