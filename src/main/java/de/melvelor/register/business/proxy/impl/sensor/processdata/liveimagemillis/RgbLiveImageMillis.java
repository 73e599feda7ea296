/*
 * Minimum live-image interval source for the RGB sensor variant. It publishes a constant 333 ms
 * once, in its constructor, and never changes it afterwards. This holds whatever the scale factor
 * is, since this class takes no inputs.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class RgbLiveImageMillis implements LiveImageMillisListenable {

    private static final int MIN_INTERVALL_MILLIS = 333;
    private final DefaultPropertyManager<Integer> liveImageMillisPropertyManager = new DefaultPropertyManager<Integer>(RgbLiveImageMillis.class.getSimpleName());

    RgbLiveImageMillis() {
        liveImageMillisPropertyManager.getChangeable().change(MIN_INTERVALL_MILLIS);
    }

    public Listenable<Integer> getLiveImageMillisListenable() {
        return liveImageMillisPropertyManager.getListenable();
    }
}
