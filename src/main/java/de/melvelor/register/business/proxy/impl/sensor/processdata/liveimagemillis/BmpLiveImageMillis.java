/*
 * Publishes a minimum live-image interval in milliseconds for the BMP sensor variant, derived from
 * a scale factor. At construction it subscribes to the scale factor listenable and publishes 1200
 * ms. Each later scale factor change is mapped, ZERO to 1200 and ONE to 600, and republished
 * through its own property manager, whose listenable is what clients receive.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage.ScaleFactor;

class BmpLiveImageMillis implements LiveImageMillisListenable {

    private static final int SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS = 1200;
    private static final int SCALE_FACTOR_ONE_MIN_INTERVALL_MILLIS = 600;
    private final Listenable<ScaleFactor> scaleFactorListenable;
    private final DefaultPropertyManager<Integer> liveImageMillisPropertyManager;

    /**
     * Reacts to scale factor changes. Any value other than ZERO or ONE throws
     * IllegalArgumentException inside the notifying call, and the published interval then keeps
     * its previous value.
     */
    private final Listenable.Listener<ScaleFactor> scaleFactorListener = new Listenable.Listener<ScaleFactor>() {
        public void changed(final ScaleFactor scaleFactor) {
            Integer millis;
            if (scaleFactor.equals(ScaleFactor.ZERO)) {
                millis = new Integer(SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS);
            }
            else if (scaleFactor.equals(ScaleFactor.ONE)) {
                millis = new Integer(SCALE_FACTOR_ONE_MIN_INTERVALL_MILLIS);
            }
            else {
                throw new IllegalArgumentException("scaleFactor " + scaleFactor + " unknown.");
            }
            liveImageMillisPropertyManager.getChangeable().change(millis);
        }
    };

    BmpLiveImageMillis(Listenable<ScaleFactor> scaleFactorListenable) {
        this.scaleFactorListenable = scaleFactorListenable;
        this.scaleFactorListenable.addListener(scaleFactorListener);
        liveImageMillisPropertyManager = new DefaultPropertyManager<Integer>(BmpLiveImageMillis.class.getSimpleName());
        // Starts at the ZERO interval, so readers get 1200 before any scale factor change arrives.
        liveImageMillisPropertyManager.getChangeable().change(SCALE_FACTOR_ZERO_MIN_INTERVALL_MILLIS);
    }

    public Listenable<Integer> getLiveImageMillisListenable() {
        return liveImageMillisPropertyManager.getListenable();
    }
}
