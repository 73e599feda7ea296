/*
 * Converts the sensor's live image variant into the application's LiveImageVariant once, in the
 * constructor, and stores it in a property manager whose listenable side is handed out to
 * observers. The value is set only during construction; nothing in this class changes it
 * afterwards, so listeners see a single fixed variant.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;

public class LiveImageVariantAdmin {

  private final DefaultPropertyManager<LiveImageVariant> liveImageVariantPropertyManager =
      new DefaultPropertyManager<>(LiveImageVariantAdmin.class.getSimpleName());

  public LiveImageVariantAdmin(SensorLiveImageVariant sensorVariant) {
    LiveImageVariant liveImageVariant = transformSensorVariant(sensorVariant);
    liveImageVariantPropertyManager.getChangeable().change(liveImageVariant);
  }

  /**
   * Maps RGB and BMP one-to-one; any other sensor value throws IllegalArgumentException, which
   * makes the constructor fail. A null sensorVariant fails with NullPointerException at the equals
   * call.
   */
  private LiveImageVariant transformSensorVariant(SensorLiveImageVariant sensorVariant) {
    LiveImageVariant liveImageVariant;
    if (sensorVariant.equals(SensorLiveImageVariant.RGB)) {
      liveImageVariant = LiveImageVariant.RGB;
    } else if (sensorVariant.equals(SensorLiveImageVariant.BMP)) {
      liveImageVariant = LiveImageVariant.BMP;
    } else {
      throw new IllegalArgumentException("SensorVariant " + sensorVariant + " not known.");
    }
    return liveImageVariant;
  }

  public Listenable<LiveImageVariant> getLiveImageSensorVariantListenable() {
    return liveImageVariantPropertyManager.getListenable();
  }
}
