package de.melvelor.register.presentation.bean.scope;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.form.prod.register.rgb.Gate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Contains all scope panels and color scope panels and corresponding
 * functionality.
 */
public class ScopePanelContainer {

    private EScopePanel detailScopePanel;
    private EScopePanel navigationScopePanel;
    private EColorScopePanel navigationColorScopePanel1;
    private EColorScopePanel navigationColorScopePanel2;
    private EColorScopePanel detailColorScopePanel1;
    private EColorScopePanel detailColorScopePanel2;

    private final DefaultPropertyManager<ScopePoint> scopePointManager;

    private boolean drawPulse;

    /**
     * Forwards a position selected on either scope panel into this container's own property, so
     * subscribers to getScopePointListenable see one stream whichever panel was used. It is
     * attached only between reconnect and disconnect.
     */
    private final Listenable.Listener<ScopePoint> scopePointListener = new Listenable.Listener<ScopePoint>() {

        @Override
        public void changed(ScopePoint scopePoint) {
            scopePointManager.getChangeable().change(scopePoint);
        }
    };

    private final Listenable.Listener<ScopePoint> sourcePositionListener = new Listenable.Listener<ScopePoint>() {

        @Override
        public void changed(ScopePoint scopePoint) {
            // Both panels get the same source position, so detail and navigation views show the
            // same marker.
            detailScopePanel.getSourcePositionListener().changed(scopePoint);
            navigationScopePanel.getSourcePositionListener().changed(scopePoint);
        }
    };

    private final Listenable.Listener<ScopePoint> targetPositionListener = new Listenable.Listener<ScopePoint>() {

        @Override
        public void changed(ScopePoint scopePoint) {
            detailScopePanel.getTargetPositionListener().changed(scopePoint);
            navigationScopePanel.getTargetPositionListener().changed(scopePoint);
        }
    };

    /**
     * Constructor.
     * 
     * @param detailScopePanel
     * @param navigationScopePanel
     * @param navigationColorScopePanel1
     * @param navigationColorScopePanel2
     * @param detailColorScopePanel1
     * @param detailColorScopePanel2
     */
    public ScopePanelContainer(final EScopePanel detailScopePanel, final EScopePanel navigationScopePanel,
        final EColorScopePanel navigationColorScopePanel1, final EColorScopePanel navigationColorScopePanel2,
        final EColorScopePanel detailColorScopePanel1, final EColorScopePanel detailColorScopePanel2) {

        this.detailScopePanel = detailScopePanel;
        this.navigationScopePanel = navigationScopePanel;
        this.navigationColorScopePanel1 = navigationColorScopePanel1;
        this.navigationColorScopePanel2 = navigationColorScopePanel2;
        this.detailColorScopePanel1 = detailColorScopePanel1;
        this.detailColorScopePanel2 = detailColorScopePanel2;
        this.drawPulse = false;
        // The property name is the class's simple name plus a suffix, here
        // "ScopePanelContainer-scopePoint".
        this.scopePointManager =
            new DefaultPropertyManager<ScopePoint>(ScopePanelContainer.class.getSimpleName() + "-scopePoint");
    }

    /**
     * Sets the flag for drawing pulse.
     * 
     * @param drawPulse flag if pulse should be shown.
     */
    public void setDrawPulse(final boolean drawPulse) {
        this.drawPulse = drawPulse;
    }

    /**
     * Enables or disables second track display.
     * 
     * @param secondTrackEnabled
     */
    public void setSecondTrackEnabled(final boolean secondTrackEnabled) {
        // Only the track-2 colour panels react; the track-1 and scope panels are unaffected.
        this.navigationColorScopePanel2.setSecondTrackEnabled(secondTrackEnabled);
        this.detailColorScopePanel2.setSecondTrackEnabled(secondTrackEnabled);
    }

    /**
     * Reconnects panels.
     */
    public void reconnect() {
        // Both panels share the single listener instance, so disconnect can remove exactly what
        // was added here.
        this.navigationScopePanel.getSelectedPositionListenable().addListener(scopePointListener, false);
        this.detailScopePanel.getSelectedPositionListenable().addListener(scopePointListener, false);
    }

    /**
     * Deinitializes and disconnects panels.
     */
    public void disconnect() {
        this.navigationScopePanel.getSelectedPositionListenable().removeListener(scopePointListener);
        this.detailScopePanel.getSelectedPositionListenable().removeListener(scopePointListener);
        // The next connection starts with pulse drawing off and a freshly initialized scope point.
        this.drawPulse = false;
        this.scopePointManager.getChangeable().initialize();
    }

    /**
     * Returns the {@link Listenable} to the scope point.
     * 
     * @return the {@link Listenable} to the scope point.
     */
    public Listenable<ScopePoint> getScopePointListenable() {
        return this.scopePointManager.getListenable();
    }

    /**
     * @return the {@link Listenable.Listener} to the source scope point.
     */
    public Listenable.Listener<ScopePoint> getSourcePositionListener() {
        return this.sourcePositionListener;
    }

    /**
     * @return the {@link Listenable.Listener} to the target scope point.
     */
    public Listenable.Listener<ScopePoint> getTargetPositionListener() {
        return this.targetPositionListener;
    }

    /**
     * Resets all scope panels.
     */
    public void reset() {
        // The flag is cleared at once on the calling thread, but the panel resets are queued to
        // the Swing event thread. Any updates queued before this call still run before the resets.
        this.drawPulse = false;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ScopePanelContainer.this.detailScopePanel.reset();
                ScopePanelContainer.this.navigationScopePanel.reset();
                ScopePanelContainer.this.navigationColorScopePanel1.reset();
                ScopePanelContainer.this.navigationColorScopePanel2.reset();
                ScopePanelContainer.this.detailColorScopePanel1.reset();
                ScopePanelContainer.this.detailColorScopePanel2.reset();
            }
        });
    }

    /**
     * Updates the scope for the colour track 1
     * 
     * @param liveImage new image data.
     * @param gates color gates for detail scope panel.
     * @param centerPosition centering position for detail scope panel view.
     * @param zoomValue zoom factor for detail scope panel.
     */
    public void updateTrack1(final RgbFeedbackLiveImage liveImage,
        final List<Gate> gates, final double centerPosition, final double zoomValue) {

        // Read once here and captured, so a later setDrawPulse or reset does not change an update
        // that is already queued.
        final boolean isDrawPulse = this.drawPulse;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                ScopePanelContainer.this.detailScopePanel.setModelAndViewDefinition(liveImage,
                    gates, isDrawPulse, centerPosition, zoomValue, 0, 0);

                // The navigation panel shows the whole image with no gates, no pulse and zoom 1.0.
                // It takes the detail centre and zoom as its last two arguments, where the detail
                // panel passes 0, 0.
                ScopePanelContainer.this.navigationScopePanel.setModelAndViewDefinition(liveImage,
                    new ArrayList<Gate>(), false, centerPosition, 1.0, centerPosition, zoomValue);

                ScopePanelContainer.this.detailColorScopePanel1.setModelAndViewDefinition(liveImage,
                    centerPosition, zoomValue);
                // Navigation colour panels always stay at zoom 1.0; only the detail panels follow
                // zoomValue.
                ScopePanelContainer.this.navigationColorScopePanel1.setModelAndViewDefinition(liveImage,
                    centerPosition, 1.0);
            }
        });
    }

    /**
     * Updates the scope for the colour track 2
     * 
     * @param liveImage new image data.
     * @param centerPosition centering position for detail scope panel view.
     * @param zoomValue zoom factor for detail scope panel.
     */
    public void updateTrack2(final RgbFeedbackLiveImage liveImage, final double centerPosition, final double zoomValue) {
        // Track 2 drives only the second colour panels; the scope panels are fed solely by
        // updateTrack1.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ScopePanelContainer.this.detailColorScopePanel2.setModelAndViewDefinition(liveImage,
                    centerPosition, zoomValue);
                ScopePanelContainer.this.navigationColorScopePanel2.setModelAndViewDefinition(liveImage,
                    centerPosition, 1.0);
            }
        });
    }
}
