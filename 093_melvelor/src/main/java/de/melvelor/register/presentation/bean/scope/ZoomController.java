/*
 * Turns a zoom factor into the reciprocal scale passed to ScopePanelActualizer: 100.0f /
 * zoomFactor / 100.0f equals 1 / zoomFactor, so the default factor 3.0 sends about 0.333.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;

public class ZoomController {
  private final ScopePanelActualizer scopePanelActualizer;

  public ZoomController(ScopePanelActualizer scopePanelActualizer) {
    this.scopePanelActualizer = scopePanelActualizer;
  }

  public void setZoom(double zoomFactor) {
    // The division is done in double, so a zoomFactor of 0 yields Infinity rather than an
    // exception.
    this.scopePanelActualizer.actualizeScopeData(100.0f / zoomFactor / 100.0f);
  }

  public void setDefaultZoomFactor() {
    setZoom(getDefaultZoomFactor());
  }

  public double getDefaultZoomFactor() {
    return 3.0d;
  }
}
