/*
 * Describes the RSH_CAM sensor variant with fixed answers: its measuring methods come from
 * SensorVariant.RSH_CAM, only PLANE mark fields can be measured, live images are BMP and
 * calibration is not supported. It has the same shape as VariantRsh with different constants, and
 * instances hold no state.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository.SensorVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;

import java.util.Collection;

class VariantRshCam implements Variant {

    @Override
    public SensorVariant getSensorVariant() {
        return SensorVariant.RSH_CAM;
    }

    @Override
    public Collection<SensorMeasuringMethod> getAvailableMeasuringMethods() {
        return SensorVariant.RSH_CAM.getAvailableMeasuringMethods();
    }

    @Override
    public boolean canMeasureMarkFieldType(MarkFieldType markFieldType) {
        // equals is called on the argument, so null throws NullPointerException, and LINE or any
        // other type gives false.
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
        // False here, where VariantRsh returns true.
        return false;
    }

    @Override
    public String toString() {
        return getSensorVariant().toString();
    }
}
