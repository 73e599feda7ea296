/*
 * Chooses the live-image interval implementation from the sensor variant. RGB gets a fixed
 * interval, and BMP gets one driven by scale factor and image type; any other variant throws
 * IllegalArgumentException.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage.ScaleFactor;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

public class LiveImageMillisFactory {

    /**
     * The variant is read once at creation, so a later change on its listenable does not switch
     * the implementation. For RGB, the scale factor listenable and the image type are not used.
     */
    public static LiveImageMillisListenable create(Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
            Listenable<ScaleFactor> scaleFactorListenable, RequestImageType requestImageType) {

        LiveImageMillisListenable liveImageMillis = null;
        SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            liveImageMillis = new RgbLiveImageMillis();
        } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            liveImageMillis = new BmpLiveImageMillis(scaleFactorListenable, requestImageType);
        } else {
            throw new IllegalArgumentException("sensorVariant " + sensorVariant + " unknown.");
        }
        return liveImageMillis;
    }
}
