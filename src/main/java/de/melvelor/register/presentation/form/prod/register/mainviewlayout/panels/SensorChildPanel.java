package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.touch.EPanel;

/**
 * Typisiert die Kindpanels eines Registers.
 *
 */
public interface SensorChildPanel {

    /**
     * @return Panel eines Registers.
     */
    EPanel getSensorChildPanel();
    
    /**
     * @return die Constraints der einzelnen Zellen eines Registers.
     */
    CellConstraints getCellConstraints();
    
    /**
     * Fügt die Komponenten des Panels hinzu.
     */
    void setComponents();

}
