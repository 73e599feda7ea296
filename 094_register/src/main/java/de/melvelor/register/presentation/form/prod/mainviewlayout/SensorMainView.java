/*
 * Contract for a sensor-variant main view: callers get its panel and placement, fill it with
 * setComponents, and can rebuild it through setHasAnyTraversebar.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.touch.EPanel;

public interface SensorMainView {

    CellConstraints getCellConstraints();

    EPanel getSensorMainPanel();

    void setComponents();

    void setHasAnyTraversebar(boolean hasAnyTraversebar);

    void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar);

}
