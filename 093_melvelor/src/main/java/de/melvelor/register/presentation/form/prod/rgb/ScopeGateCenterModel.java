/*
 * Decides which gate centers the scope shows and pushes them to the ScopePanelActualizer. Three
 * listeners feed it. The live image listener derives centers from each RGB live image's gate info.
 * The scope point listener derives centers from the selected point's X position. The gate
 * positioning listener chooses which of these two sources is active. actualize forwards the
 * centers of the active source and does nothing while that source is still null.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioningAdapter;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Inactive;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScopeGateCenterModel {
    
    private final ScopePanelActualizer scopePanelActualizer;
    private final GateCentersFromGateInfo gateCentersFromGateInfo;
    private final GateCentersFromGateMovement gateCentersFromGateMovement;
    /**
     * Set only by the gate positioning listener; it selects the source that actualize reads.
     */
    private final AtomicBoolean isGatePositioning;

    /**
     * Entering the editable state drops the old positioning centers and refreshes, which forwards
     * nothing until a scope point arrives. Entering the inactive state switches back to live image
     * centers, which reach the scope at the next live image.
     */
    private final GatePositioningAdapter gatePositioningListener = new GatePositioningAdapter() {
        @Override
        public void onEditableStart(Editable editable) {
            gateCentersFromGatePositioning = null;
            isGatePositioning.set(true);
            actualize();
        }

        @Override
        public void onInactiveStart(Inactive editable) {
            gateCentersFromGatePositioning = null;
            isGatePositioning.set(false);
        }
    };
    
    public ScopeGateCenterModel(
            ScopePanelActualizer scopePanelActualizer,
            GateCentersFromGateInfo gateCentersFromGateInfo,
            GateCentersFromGateMovement gateCentersFromGateMovement) {
        this.scopePanelActualizer = scopePanelActualizer;
        this.gateCentersFromGateInfo = gateCentersFromGateInfo;
        this.gateCentersFromGateMovement = gateCentersFromGateMovement;
        
        this.isGatePositioning = new AtomicBoolean(false);
    }
    
    private synchronized void actualize() {
        double[] gateCenters = isGatePositioning.get() ? gateCentersFromGatePositioning : gateCentersFromLiveImage;
        if (gateCenters != null) {
            scopePanelActualizer.actualizeScopeData(gateCenters);
        }
    }
    
    private RgbFeedbackLiveImage liveImage;
    private double[] gateCentersFromLiveImage;
    private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(LiveImage newLiveImage) {
            // A null or non-RGB image clears the stored image, which makes the scope point
            // listener return early. The last live image centers are kept.
            liveImage = null;
            if (newLiveImage != null && newLiveImage instanceof RgbFeedbackLiveImage) {
                liveImage = (RgbFeedbackLiveImage) newLiveImage;
                // Recomputed for every RGB image, even while positioning is active, so they are
                // current when positioning ends.
                gateCentersFromLiveImage = gateCentersFromGateInfo.getGateCentersFromGateInfo(liveImage.getGateInfo().getGateCenterInfo());
                actualize();
            }
        }
    };
    
    private double[] gateCentersFromGatePositioning;
    private double targetGatePosition;
    private final Listenable.Listener<ScopePoint> scopePointListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint scopePoint) {
            // Skipped until an RGB live image has been received, since liveImage is read for its
            // gate info.
            targetGatePosition = scopePoint.getSelectedPointMillimeter().getX();
            // Read into a local once, so the null check and the use below see the same image.
            RgbFeedbackLiveImage currentLiveImage = liveImage;
            if (currentLiveImage == null) {
                return;
            }
            // Uses the latest image's gate offsets with the first gate moved to the selected X;
            // actualize forwards the result only while positioning is active.
            gateCentersFromGatePositioning = gateCentersFromGateMovement.getGateCentersInGateMovementMode(currentLiveImage.getGateInfo().getGateCenterInfo(), targetGatePosition);
            actualize();
        }
    };
    
    public Listenable.Listener<LiveImage> getLiveImageListener() {
        return liveImageListener;
    }
    
    public Listenable.Listener<ScopePoint> getScopePointListener() {
        return scopePointListener;
    }
    
    public GatePositioning getGatePositioningListener() {
        return gatePositioningListener;
    }
    
}
