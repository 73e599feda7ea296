package de.melvelor.register.presentation.bean.scope;

import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;

/**
 * Controller for zooming {@link ScopePanelContainer}.
 */
public class ZoomController {

    private final ScopePanelActualizer scopePanelActualizer;

    /**
     * Constructor.
     * 
     * @param scopePanelActualizer
     */
    public ZoomController(final ScopePanelActualizer scopePanelActualizer) {
        this.scopePanelActualizer = scopePanelActualizer;
    }

    /**
     * Sets zoom.
     * 
     * @param zoomFactor zoom factor.
     */
    public void setZoom(final double zoomFactor) {
        // This equals 1 / zoomFactor, so the default 3 gives about 0.333. A zoom factor of 0 gives
        // positive infinity in double arithmetic.
        this.scopePanelActualizer.actualizeScopeData(100.0 / zoomFactor / 100.0);
    }

    /**
     * Sets the default zoom factor.
     */
    public void setDefaultZoomFactor() {
        this.setZoom(getDefaultZoomFactor());
    }

    /**
     * @return the default zoom factor.
     */
    public double getDefaultZoomFactor() {
        return 3;
    }
}
