/*
 * Describes the RSH sensor variant, which measures only LINE mark fields, delivers RGB live images
 * and supports calibration. Every method returns a constant, so instances hold no state and any
 * two of them behave alike.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * RSH variant of the sensor
 * See {@link VariantRshCam} for other variants.
 */
class VariantRsh implements Variant {
    @Override
    public SensorVariantRepository.SensorVariant getSensorVariant() {
        return SensorVariantRepository.SensorVariant.RSH;
    }

    @Override
    public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
        // Must stay in line with getMeasurableMarkFieldType, which names the same single type;
        // equals is called on the argument, so a null argument throws instead of returning false.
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
        // Only this variant reports calibration support; VariantRshCam returns false.
        return true;
    }

    @Override
    public String toString() {
        // Prints the sensor variant constant, so the result reads RSH.
        return getSensorVariant().toString();
    }
}
