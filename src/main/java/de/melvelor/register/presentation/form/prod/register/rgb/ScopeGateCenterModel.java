/*
 * Decides which gate centers the scope panel shows and pushes them to ScopePanelActualizer. When
 * not in gate positioning, the centers come from the latest RGB live image via
 * GateCentersFromGateInfo. While gate positioning is in the editable state, they are computed from
 * the point picked on the scope via GateCentersFromGateMovement, using the latest live image's
 * gate info. The three listeners handed out by the getters write the shared fields and call
 * actualize, which chooses the source by the isGatePositioning flag.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;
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
	 * True from onEditableStart until onInactiveStart, and it decides which array actualize
	 * pushes.
	 */
	private final AtomicBoolean isGatePositioning;

	private final GatePositioningAdapter gatePositioningListener = new GatePositioningAdapter() {
		@Override
		public void onEditableStart(Editable editable) {
			// Clearing the array before actualize means the call pushes nothing, so the scope
			// keeps its last centers until the next scope point computes new ones.
			gateCentersFromGatePositioning = null;
			isGatePositioning.set(true);
			actualize();
		}

		@Override
		public void onInactiveStart(Inactive editable) {
			// No actualize call follows here, so the live-image centers are pushed again only when
			// the next RGB live image arrives.
			gateCentersFromGatePositioning = null;
			isGatePositioning.set(false);
		}
	};

	private RgbFeedbackLiveImage liveImage;
	private double[] gateCentersFromLiveImage;

	private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(LiveImage newLiveImage) {
            // Cleared first, so a null or non-RGB image stops scope-point updates.
            // gateCentersFromLiveImage keeps its old value, though, and actualize can still push
            // it.
            liveImage = null;
            if (newLiveImage != null && newLiveImage instanceof RgbFeedbackLiveImage) {
                liveImage = (RgbFeedbackLiveImage)newLiveImage;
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
            targetGatePosition = scopePoint.getSelectedPointMillimeter().getX();
            // Skipped until an RGB image has arrived, since its gate info is needed. Centers are
            // computed outside edit mode too, but actualize shows them only while isGatePositioning
            // is true.
            final RgbFeedbackLiveImage currentLiveImage = liveImage;
            // Testing the local copy rather than the field keeps the null check and the
            // getGateInfo call on the same image, even if the live image listener replaces the
            // field in between.
            if (currentLiveImage == null) {
                return;
            }
            gateCentersFromGatePositioning =
                    gateCentersFromGateMovement.getGateCentersInGateMovementMode(currentLiveImage.getGateInfo().getGateCenterInfo(), targetGatePosition);
            actualize();
        }
    };

	public ScopeGateCenterModel(ScopePanelActualizer scopePanelActualizer, GateCentersFromGateInfo gateCentersFromGateInfo, GateCentersFromGateMovement gateCentersFromGateMovement) {
		this.scopePanelActualizer = scopePanelActualizer;
		this.gateCentersFromGateInfo = gateCentersFromGateInfo;
		this.gateCentersFromGateMovement = gateCentersFromGateMovement;
		this.isGatePositioning = new AtomicBoolean(false);
	}

	/**
	 * If the array chosen for the current mode is null, nothing is pushed and the scope keeps its
	 * previous data. The method synchronizes on this model instance.
	 */
	private synchronized void actualize() {
	    double[] gateCenters = (isGatePositioning.get()) ? gateCentersFromGatePositioning : gateCentersFromLiveImage;
        if (gateCenters != null) {
            scopePanelActualizer.actualizeScopeData(gateCenters);
        }
    }

	public Listenable.Listener<LiveImage> getLiveImageListener() {
		return liveImageListener;
	}

	public Listenable.Listener<ScopePoint> getScopePointListener() {
		return scopePointListener;
	}

	/**
	 * Hands out the adapter typed as GatePositioning. Only its editable-start and inactive-start
	 * callbacks change this model.
	 */
	public GatePositioning getGatePositioningListener() {
		return gatePositioningListener;
	}
}
