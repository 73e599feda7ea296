package de.melvelor.register.presentation.bean.dotmarkfield;

import javax.swing.JPanel;

/**
 * Represents a {@link JPanel} that provides a way on how to scale the panel
 * content and on how to detach the plane from the panel, i.e. how to release
 * resources that are registered with the plane.
 */
public interface ScalableGeometricPlanePanel {
  public JPanel getJPanel();

  public ScaleFactorSetter getScaleFactorSetter();

  /**
   * Call when the panel is discarded, so the plane no longer keeps what the panel registered with
   * it.
   */
  public void detachPlane();
}
