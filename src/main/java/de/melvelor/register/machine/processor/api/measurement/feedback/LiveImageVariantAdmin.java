/*
 * Converts the sensor's live image variant into the API's LiveImageVariant and holds it in a
 * property; the constructor sets it once and getLiveImageSensorVariantListenable hands out the
 * read side.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class LiveImageVariantAdmin {

    private final DefaultPropertyManager<LiveImageVariant> liveImageVariantPropertyManager = new DefaultPropertyManager<>(
            LiveImageVariantAdmin.class.getSimpleName());

    public LiveImageVariantAdmin(SensorLiveImageVariant sensorVariant) {
        // A null sensor variant throws NullPointerException here, before the property is changed.
        final LiveImageVariant liveImageVariant = transformSensorVariant(sensorVariant);
        this.liveImageVariantPropertyManager.getChangeable().change(liveImageVariant);
    }

    private LiveImageVariant transformSensorVariant(SensorLiveImageVariant sensorVariant) {
        LiveImageVariant liveImageVariant;
        // Example: BMP fails the RGB test and maps to LiveImageVariant.BMP.
        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            liveImageVariant = LiveImageVariant.RGB;
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            liveImageVariant = LiveImageVariant.BMP;
        } else {
            // Reached only by a constant added to SensorLiveImageVariant without a branch here.
            throw new IllegalArgumentException("SensorVariant " + sensorVariant + " not known.");
        }
        return liveImageVariant;
    }

    public Listenable<LiveImageVariant> getLiveImageSensorVariantListenable() {
        return this.liveImageVariantPropertyManager.getListenable();
    }

}
