/*
 * Describes the RSH CAM sensor variant, which measures only PLANE mark fields, delivers BMP live
 * images and does not support calibration. Every method returns a constant, so instances hold no
 * state.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * RSH CAM variant of the sensor
 * See {@link VariantRsh} for other variants.
 */
class VariantRshCam implements Variant {
    @Override
    public SensorVariantRepository.SensorVariant getSensorVariant() {
        return SensorVariantRepository.SensorVariant.RSH_CAM;
    }

    @Override
    public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
        // Kept consistent with getMeasurableMarkFieldType; equals is called on the argument, so
        // null throws rather than giving false.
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
        // Unlike VariantRsh, this variant reports no calibration support.
        return false;
    }

    @Override
    public String toString() {
        // Prints the sensor variant constant, RSH_CAM.
        return getSensorVariant().toString();
    }
}
