/*
 * Picks the live-image interval source that matches the sensor variant. The variant is read once,
 * when create is called, so a later change of the variant listenable does not switch the returned
 * object. RGB gives a fixed interval. BMP gives an interval that follows scaleFactorListenable,
 * which the RGB case never uses. Any other variant throws IllegalArgumentException.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage.ScaleFactor;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

public class LiveImageMillisFactory {

    public static LiveImageMillisListenable create(Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, Listenable<ScaleFactor> scaleFactorListenable) {
        LiveImageMillisListenable liveImageMillis = null;
        SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
        if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
            liveImageMillis = new RgbLiveImageMillis();
        }
        else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
            liveImageMillis = new BmpLiveImageMillis(scaleFactorListenable);
        }
        else {
            throw new IllegalArgumentException("sensorVariant " + sensorVariant + " unknown.");
        }
        return liveImageMillis;
    }

}
