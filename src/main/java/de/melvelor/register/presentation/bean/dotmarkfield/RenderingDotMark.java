package de.melvelor.register.presentation.bean.dotmarkfield;

import de.melvelor.register.presentation.bean.dotmark.DynamicStringRenderer;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.awt.Color;

/**
 * Represents a rendering dot mark that can be selected
 */
public interface RenderingDotMark {

    /**
     * The implementation returns the dot itself, so bounds and hit testing ignore the signs.
     */
    GeometricObject getGeometricObject();

    void setColor(Color color);

    /**
     * Switches the grey rings drawn around the dot that show it can be selected.
     */
    void setSelectable(boolean selectable);

    /**
     *
     * @param visible <code>true</code> if the position of the dot mark should be
     * marked as measured <code>false</code> if the position of the dot mark
     * should not be marked as measured
     */
    void setMeasureSignVisible(boolean visible);

    /**
     *
     * @param visible <code>true</code> if the dot mark should be marked as
     * synchronisation mark <code>false</code> if the dot mark should not be
     * marked as synchronisation mark
     */
    void setSyncSignSetterVisible(boolean visible);

    /**
     * Highlighting draws a light halo of twice the dot's diameter behind it.
     */
    void setHighlight(boolean highlight);

    /**
     *
     * @param visible <code>true</code> if the dot mark should be marked as fix
     * mark <code>false</code> if the dot mark should not be marked as fix mark
     */
    void setFixSignVisible(boolean visible);

    /**
     *
     * @param visible <code>true</code> if the dot should be marked with a
     * sequential number <code>false</code> if the dot mark should not be marked
     * with a sequential number
     */
    void setSeqSignVisible(boolean visible);

    /**
     * The text can be changed through setValue. Whether it is shown is set separately with
     * setIdentificationSignVisible.
     */
    DynamicStringRenderer getIdentificationSign();

    /**
     *
     * @param visible <code>true</code> if the dot mark should be marked with its
     * identificator <code>false</code> if the dot mark should not be marked with
     * its identificator
     */
    void setIdentificationSignVisible(boolean visible);
}
