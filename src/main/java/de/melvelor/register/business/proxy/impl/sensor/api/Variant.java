/*
 * Describes what one sensor variant can do: its variant id, whether it supports calibration, which
 * mark field types it can measure, and which live image variant it produces.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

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
