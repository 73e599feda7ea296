package de.melvelor.register.presentation.form.prod.register.mainviewlayout;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.touch.EPanel;

/**
 * A sensor-specific main panel. Implementations build their layout asynchronously on the Event
 * Dispatch Thread and rebuild it when the traversebar state changes.
 */
public interface SensorMainView {

    CellConstraints getCellConstraints();

    EPanel getSensorMainPanel();
    
    /** Operation fills the main panel prepared by the constructor with all displays
     *  - e.g. the register display, the cross keyboard etc. 
     *  <br>
     *  This method is to be executed in the Event Dispatch Thread.
     */
    void setComponents();

    /** Setter setting the relevant info to show the traversebar (plus its control). */
    void setHasAnyTraversebar(boolean hasAnyTraversebar);
    
    /** Setter setting the relevant info for activating the traversebar based on external job control. */
    void setExternalJobControl(boolean isExternalJobControl, boolean isActivateTraversebar);
}
