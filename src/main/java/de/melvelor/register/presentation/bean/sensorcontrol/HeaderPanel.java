package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Interface to the header panel. Serves as an interface to the actual swing panel and will contain methods to operate on
 * the header components.
 */
public interface HeaderPanel {

    /**
     * Sets the mode.
     * 
     * @param mode mode
     */
    void setMode(final Mode mode);

    /**
     * Sets whether the mouse button is pressed.
     * 
     * @param mousePressed flag whether the mouse button is pressed.
     */
    void setMousePressed(final boolean mousePressed);

    /**
     * @return the main panel.
     */
    JPanel getPanel();

    /**
     * Updates i18n resources.
     * 
     * @param i18n
     */
    void updateI18NResources(final II18N i18n);

    /**
     * Sets visualizer size to minimize visualizer if necessary.
     * 
     * @param size visualizer size
     */
    void setVisualizerSize(VisualizerSize size);

    /**
     * Sets the color of the printing unit.
     * 
     * @param printingUnitColor color of printing unit
     */
    void setPrintingUnitColor(final Color printingUnitColor);

    /**
     * @return the text of printing unit number.
     */
    String getPrintingUnitNumberText();

    /**
     * Sets the text of the printing unit number.
     * 
     * @param printNumber number of printing unit
     */
    void setPrintingUnitNumberText(final String printNumber);

    /**
     * Sets the text of the printing unit name.
     * 
     * @param printUnitName name of printing unit
     */
    void setPrintingUnitNameText(final String printUnitName);

    /**
     * Sets the status icon to speed.
     */
    void setStatusIcon2Speed();

    /**
     * Sets the status icon to acceleration.
     */
    void setStatusIcon2Accel();

    /**
     * Sets the status icon to splice.
     */
    void setStatusIcon2Splice();

    /**
     * Sets the status icon to outlier.
     */
    void setStatusIcon2Outlier();

    /**
     * Resets status icon to nothing.
     */
    void resetStatusIcon();

    /**
     * Sets the special status text.
     * 
     * @param text text to set.
     */
    void setSpecialStatusText(final String text);

    /**
     * @return the printing unit color.
     */
    Color getPrintingUnitColor();
}
