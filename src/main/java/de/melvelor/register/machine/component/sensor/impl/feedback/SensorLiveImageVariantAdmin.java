/*
 * Wraps a property manager that holds one live image variant, seeded in the constructor from the
 * given variant and exposed to callers only as a listenable, so they can observe changes but
 * cannot change the value through this class.
 */
package de.melvelor.register.machine.component.sensor.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

/**
 * Holds the current active {@link SensorLiveImageVariant SensorLiveImageVariant}.
 *
 */
public class SensorLiveImageVariantAdmin {

    private final DefaultPropertyManager<SensorLiveImageVariant> sensorVariantPropertyManager;


    /**
     * Constructor.
     */
    public SensorLiveImageVariantAdmin(Variant variant) {
        sensorVariantPropertyManager = new DefaultPropertyManager<SensorLiveImageVariant>(SensorLiveImageVariantAdmin.class.getSimpleName());
        // Seeds the property before any listener can register; a null variant fails here on the
        // getLiveImageVariant call.
        sensorVariantPropertyManager.getChangeable().change(variant.getLiveImageVariant());
    }


    /**
     * Get the Listenable to listen to changes of the {@link SensorLiveImageVariant SensorLiveImageVariant}.
     */
    public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable() {
        return sensorVariantPropertyManager.getListenable();
    }

}
