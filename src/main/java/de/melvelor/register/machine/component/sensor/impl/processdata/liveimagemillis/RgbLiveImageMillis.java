/*
 * Publishes a fixed interval of 333 ms, set once in the constructor. Nothing here changes it
 * later, and it does not depend on scale factor or image type, unlike the BMP variant.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class RgbLiveImageMillis implements LiveImageMillisListenable {

    private static final int MIN_INTERVALL_MILLIS = 333;

    private final DefaultPropertyManager<Integer> liveImageMillisPropertyManager;

    RgbLiveImageMillis() {
        this.liveImageMillisPropertyManager = new DefaultPropertyManager<Integer>(RgbLiveImageMillis.class.getSimpleName());
        liveImageMillisPropertyManager.getChangeable().change(MIN_INTERVALL_MILLIS);
    }

    @Override
    public Listenable<Integer> getLiveImageMillisListenable() {
        return liveImageMillisPropertyManager.getListenable();
    }
}
