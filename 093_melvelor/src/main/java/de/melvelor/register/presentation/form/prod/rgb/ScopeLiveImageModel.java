/*
 * Hands each RGB live image straight to the ScopePanelActualizer and resets the scope whenever the
 * image is null or of another type.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;

public class ScopeLiveImageModel {
    
    private final ScopePanelActualizer scopePanelActualizer;

    public ScopeLiveImageModel(
            ScopePanelActualizer scopePanelActualizer) {
        this.scopePanelActualizer = scopePanelActualizer;
    }
    
    /**
     * Clears the actualizer's stored image and the scope container, so nothing is drawn again
     * until the next RGB image arrives.
     */
    public void resetLiveImage() {
        scopePanelActualizer.reset();
    }

    private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(LiveImage newLiveImage) {
            if (newLiveImage != null && newLiveImage instanceof RgbFeedbackLiveImage) {
                RgbFeedbackLiveImage liveImage = (RgbFeedbackLiveImage) newLiveImage;
                scopePanelActualizer.actualizeScopeData(liveImage);
            } else {
                scopePanelActualizer.reset();
            }
        }
    };
    
    public Listenable.Listener<LiveImage> getLiveImageListener() {
        return liveImageListener;
    }
    
}
