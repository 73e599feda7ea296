/*
 * Display side of an operating mode: its panel and visualizer panel, updates for language and
 * size, and connecting to or disconnecting from a listenable source of requested image types.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

public interface OperatingView {

  public void updateI18NResources(final II18N i18n);
  
  public EPanel getPanel();
  
  void setVisualizerSize(final VisualizerSize visualizerSize);
  
  EPanel getVisualizerPanel();

  void connect(Listenable<RequestImageType> requestImageTypeListenable);

  void disconnect();
}
