/*
 * Describes the RSH sensor variant with fixed answers: its measuring methods come from the
 * SensorVariant.RSH constant, only LINE mark fields can be measured, live images are RGB and
 * calibration is supported. Every method returns a constant, so instances hold no state and any
 * two behave alike.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository.SensorVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;

import java.util.Collection;

class VariantRsh implements Variant {

    @Override
    public SensorVariant getSensorVariant() {
        return SensorVariant.RSH;
    }

    @Override
    public Collection<SensorMeasuringMethod> getAvailableMeasuringMethods() {
        return SensorVariant.RSH.getAvailableMeasuringMethods();
    }

    @Override
    public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
        // equals is called on the argument, so null throws NullPointerException, and any type
        // other than LINE gives false.
        return markFieldType.equals(MarkFieldType.LINE);
    }

    @Override
    public SensorLiveImageVariant getLiveImageVariant() {
        return SensorLiveImageVariant.RGB;
    }

    @Override
    public MarkFieldType getMeasurableMarkFieldType() {
        // Matches canMeasureMarkFieldType, which accepts exactly this type.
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
