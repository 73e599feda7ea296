/*
 * Collects the zoom factor, the latest RGB live image and the gate centers, and redraws the scope
 * tracks through the ScopePanelContainer once both an image and centers are known. Every setter
 * stores its input and calls actualize under the same lock. The image and center setters also
 * recompute the detail center from the centers and the image's min/max range. Two measuring method
 * listeners switch pulse drawing and the second track on or off.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.form.prod.register.rgb.Gate;
import de.melvelor.register.presentation.form.prod.register.rgb.CenterUtility;

import java.util.ArrayList;
import java.util.List;

public class ScopePanelActualizer {
    
    private final ScopePanelContainer scopePanelContainer;
    
    private double zoomFactor;
    private RgbFeedbackLiveImage liveImage;
    private double[] gateCenters;
    /**
     * Detail center from all gate centers, wrapped into the image's min/max range; it keeps its
     * old value when only the zoom changes.
     */
    private double detailCenterMm;


    public ScopePanelActualizer(ScopePanelContainer scopePanelContainer) {
        this.scopePanelContainer = scopePanelContainer;
    }    
    
    private synchronized void actualize() {
        if (liveImage == null || gateCenters == null) {
            return;
        }
        
        if (liveImage.getTrack1() != null) {

            // Each gate center becomes a Gate with the same Y size, taken from the image's gate
            // info.
            List<Gate> gates = new ArrayList<>(gateCenters.length);

            for (Double gateCenter: gateCenters) {
                gates.add(new Gate(gateCenter, liveImage.getGateInfo().getGateSizeYMm()));
            }

            scopePanelContainer.updateTrack1(liveImage, gates, detailCenterMm, zoomFactor);
        }
        
        if (liveImage.getTrack2() != null) {
            // Track 2 gets no gates, only the same detail center and zoom.
            scopePanelContainer.updateTrack2(liveImage, detailCenterMm, zoomFactor);
        }
    }

    public synchronized void actualizeScopeData(double newZoomFactor) {
        this.zoomFactor = newZoomFactor;
        actualize();
    }

    public synchronized void actualizeScopeData(RgbFeedbackLiveImage newLiveImage) {
        this.liveImage = newLiveImage;
        
        if (gateCenters == null) {
            return; // wait for gate centers, scope data can't be calculated yet
        }
        
        this.detailCenterMm = CenterUtility.getDetailCenterMm(gateCenters, liveImage.getMinMm(), liveImage.getMaxMm());
        
        actualize();
    }

    public synchronized void actualizeScopeData(double[] newGateCenters) {
        // Centers that arrive before any image are dropped rather than stored, so at least one
        // image must come first. An image that arrives before any centers is stored and drawn once
        // centers come.
        if (this.liveImage == null) {
            return;
        }
        this.gateCenters = newGateCenters;
        
        this.detailCenterMm = CenterUtility.getDetailCenterMm(gateCenters, liveImage.getMinMm(), liveImage.getMaxMm());
        
        actualize();
    }

    public synchronized void reset() {
        // Gate centers and zoom are kept, so the next image is drawn at once with the old centers.
        this.liveImage = null;
        scopePanelContainer.reset();
    }
    
    private final Listenable.Listener<MeasuringMethod> drawPulseMeasuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
        @Override
        public void changed(MeasuringMethod measuringMethod) {
            // Pulses are drawn only for WEB_CYLINDER; any other value, including null, turns them
            // off.
            scopePanelContainer.setDrawPulse(MeasuringMethod.WEB_CYLINDER.equals(measuringMethod));
        }
    };
    
    public Listenable.Listener<MeasuringMethod> getDrawPulseMeasuringMethodListener() {
        return drawPulseMeasuringMethodListener;
    }
    
    private final Listenable.Listener<MeasuringMethod> secondTrackEnabledMeasuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
        @Override
        public void changed(MeasuringMethod measuringMethod) {
            // The second track is enabled only for WEB_WEB_2, including null as any other value
            // turning it off.
            scopePanelContainer.setSecondTrackEnabled(MeasuringMethod.WEB_WEB_2.equals(measuringMethod));
        }
    };
    
    public Listenable.Listener<MeasuringMethod> getSecondTrackEnablingMeasuringMethodListener() {
        return secondTrackEnabledMeasuringMethodListener;
    }
    
}
