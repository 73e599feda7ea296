/*
 * Publishes a minimum live-image interval in milliseconds for the BMP sensor variant, derived from
 * the live-image scale factor. The constructor subscribes to the scale-factor listenable and seeds
 * the property with the scale-factor-zero value. Each later scale-factor change is mapped to its
 * interval and pushed into the same property, which callers observe through
 * getLiveImageMillisListenable.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;

class BmpLiveImageMillis implements LiveImageMillisListenable {

  /**
   * Interval for SCALE_FACTOR.ZERO; ONE gets half of it, 600 ms.
   */
  private static final int SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS = 1200;
  private static final int SCALE_FACTOR_ONE_MIN_INTERVALL_MILLIS = 600;

  private final Listenable<ScaleLiveImage.SCALE_FACTOR> scaleFactorListenable;
  private final DefaultPropertyManager<Integer> liveImageMillisPropertyManager;

  private final Listenable.Listener<ScaleLiveImage.SCALE_FACTOR> scaleFactorListener =
      new Listenable.Listener<ScaleLiveImage.SCALE_FACTOR>() {

        @Override
        public void changed(ScaleLiveImage.SCALE_FACTOR scaleFactor) {
          Integer millis = null;

          if (scaleFactor.equals(ScaleLiveImage.SCALE_FACTOR.ZERO)) {
            millis = new Integer(SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS);
          } else if (scaleFactor.equals(ScaleLiveImage.SCALE_FACTOR.ONE)) {
            millis = new Integer(SCALE_FACTOR_ONE_MIN_INTERVALL_MILLIS);
          } else {
            // Any scale factor besides ZERO and ONE is rejected here, inside the listener, so the
            // exception propagates out of changed and the property keeps its previous value.
            throw new IllegalArgumentException("scaleFactor " + scaleFactor + " unknown.");
          }

          liveImageMillisPropertyManager.getChangeable().change(millis);
        }
      };

  BmpLiveImageMillis(Listenable<ScaleLiveImage.SCALE_FACTOR> scaleFactorListenable) {
    this.scaleFactorListenable = scaleFactorListenable;
    this.scaleFactorListenable.addListener(scaleFactorListener);

    liveImageMillisPropertyManager =
        new DefaultPropertyManager<Integer>(BmpLiveImageMillis.class.getSimpleName());
    // Starts at the ZERO interval of 1200 ms, so the property holds a value before any
    // scale-factor change arrives.
    liveImageMillisPropertyManager.getChangeable().change(
        Integer.valueOf(SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS));
  }

  /**
   * Returns a listenable to retrieve the actual millis for the live image for bmp sensors.
   */
  @Override
  public Listenable<Integer> getLiveImageMillisListenable() {
    return liveImageMillisPropertyManager.getListenable();
  }
}
