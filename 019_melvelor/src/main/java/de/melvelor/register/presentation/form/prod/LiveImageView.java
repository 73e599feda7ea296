/*
 * Defines a live-image view: its panel with layout constraints, a button panel, a listener for
 * live images, localized strings, and connect, disconnect and dispose steps.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

interface LiveImageView
{

  public EPanel getPanel();

  public CellConstraints getPanelCellConstraints();

  public EPanel getButtonPanel();

  public Listenable.Listener<LiveImage> getLiveImageListener();

  public void updateI18NResources(II18N i18n);

  public LiveImageViewI18n getLiveImageViewI18n();

  public void reconnect();

  public void disconnect();

  public void updateButtonPanel();

  /**
   * Supplies the label and tooltip texts for the position and position-per-impression spinners.
   */
  public interface LiveImageViewI18n
  {
    public String getPositionSpinnerLabel();

    public String getPositionSpinnerTooltip();

    public String getPositionPerImpressionSpinnerLabel();

    public String getPositionPerImpressionSpinnerTooltip();
  }

  public void dispose();

}
