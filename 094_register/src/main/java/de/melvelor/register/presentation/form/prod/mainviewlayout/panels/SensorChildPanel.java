/*
 * Contract for a child panel that supplies its own container and grid position and fills itself in
 * setComponents.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.touch.EPanel;

public interface SensorChildPanel {

    EPanel getSensorChildPanel();

    CellConstraints getCellConstraints();

    void setComponents();

}
