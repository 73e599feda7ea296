/*
 * Picks the live-image interval implementation from the sensor variant, read once at creation: RGB
 * gets RgbLiveImageMillis, and BMP gets a BmpLiveImageMillis that follows the given scale factor.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;

public class LiveImageMillisFactory {

  public static LiveImageMillisListenable create(
      Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable,
      Listenable<ScaleLiveImage.SCALE_FACTOR> scaleFactorListenable) {
    LiveImageMillisListenable liveImageMillis = null;

    final SensorLiveImageVariant sensorVariant = liveImageSensorVariantListenable.readAdmitNullValue();
    // A null variant fails here with a NullPointerException and any other unknown variant with the
    // IllegalArgumentException below; later variant changes do not affect the returned object.
    if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
      liveImageMillis = new RgbLiveImageMillis();
    } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
      liveImageMillis = new BmpLiveImageMillis(scaleFactorListenable);
    } else {
      throw new IllegalArgumentException("sensorVariant " + sensorVariant + " unknown.");
    }

    return liveImageMillis;
  }
}
