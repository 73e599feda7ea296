/*
 * Acts as a relay point for live images: whatever SensorImage is passed to change is republished
 * through the property manager to every listener of getLiveImageListenable. reset returns the
 * property to its initial state.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.SensorImage;

/**
 * Der LiveImageFeedbackAdapter verteilt SensorImages neu.
 */
public class LiveImageFeedbackAdapter {

    private final DefaultPropertyManager<SensorImage> liveImagePropertyManager = new DefaultPropertyManager<SensorImage>(
            LiveImageFeedbackAdapter.class.getSimpleName());

    public Listenable<SensorImage> getLiveImageListenable() {
        return liveImagePropertyManager.getListenable();
    }

    public void reset() {
        // Delegates to the property manager's initialize, the same reset that
        // IncEncDifferenceAdapter uses for its correction value.
        liveImagePropertyManager.getChangeable().initialize();
    }

    public void change(SensorImage sensorImage) {
        liveImagePropertyManager.getChangeable().change(sensorImage);
    }

}
