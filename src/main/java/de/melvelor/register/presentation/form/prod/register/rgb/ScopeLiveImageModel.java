/*
 * Forwards each live image to ScopePanelActualizer when it is an RGB feedback image. A null image
 * or any other kind resets the scope instead. resetLiveImage triggers the same reset directly,
 * without waiting for a new image.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;

public class ScopeLiveImageModel {

	private final ScopePanelActualizer scopePanelActualizer;

	private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(LiveImage newLiveImage) {
            if (newLiveImage != null && newLiveImage instanceof RgbFeedbackLiveImage) {
                RgbFeedbackLiveImage liveImage = (RgbFeedbackLiveImage)newLiveImage;
                scopePanelActualizer.actualizeScopeData(liveImage);
            } else {
                scopePanelActualizer.reset();
            }
        }
    };

	public ScopeLiveImageModel(ScopePanelActualizer scopePanelActualizer) {
		this.scopePanelActualizer = scopePanelActualizer;
	}

	/**
	 * Resets the panel without touching the listener, so the next RGB live image fills it again.
	 */
	public void resetLiveImage () {
        scopePanelActualizer.reset();
    }

	public Listenable.Listener<LiveImage> getLiveImageListener() {
		return liveImageListener;
	}
}
