/*
 * View contract driven by HeaderController: the controller sets the unit color, name and number
 * texts, and switches the status icon through the setStatusIcon2 methods or resetStatusIcon. It
 * reaches the underlying Swing panel through getPanel to repaint it. Further setters cover mode,
 * mouse-pressed state, size, localization and a special status text.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;

import javax.swing.JPanel;

public interface HeaderPanel {

    public void setMode(Mode newMode);

    public void setMousePressed(boolean pressed);

    public JPanel getPanel();

    public void updateI18NResources(II18N i18n);

    public void setVisualizerSize(VisualizerSize visualizerSize);

    public void setPrintingUnitColor(Color color);

    public String getPrintingUnitNumberText();

    public void setPrintingUnitNumberText(final String text);

    public void setPrintingUnitNameText(final String text);

    public void setStatusIcon2Speed();

    public void setStatusIcon2Accel();

    public void setStatusIcon2Splice();

    public void setStatusIcon2Outlier();

    public void resetStatusIcon();

    public void setSpecialStatusText(final String resourceID);

    public Color getPrintingUnitColor();
}
