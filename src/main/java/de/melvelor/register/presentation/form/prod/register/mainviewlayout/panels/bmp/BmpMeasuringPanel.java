/*
 * Builds the measuring child panel holding the AME and center gate buttons, used for any variant
 * other than RSH. The constructor keeps both buttons, reads a fixed layout entry from the layout
 * database, and gives the panel that form layout plus a border. The getters hand the panel and the
 * entry's cell constraints to the caller. setComponents then places the two buttons into cells of
 * that form layout.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

/**
 * Controlpanel.
 *
 */
public class BmpMeasuringPanel implements SensorChildPanel {
    
    /**
     * Controlpanel.
     */
    private final EPanel bmpMeasuringPanel;
    
    /**
     * Constraints der einzelnen Zellen.
     */
    private final CellConstraints cellConstraints;

    /**
     * Button AME.
     */
    private final EButton ameButton;

    /**
     * Button Mittenmessung.
     */
    private final EButton centerGateButton;
    
    /**
     * Konstruktor.
     * 
     * @param layoutDatabase Database der Layout Elementen
     * @param ameButton Button AME
     * @param centerGateButton Button Mittenmessung
     */
    public BmpMeasuringPanel(final ILayoutDatabase layoutDatabase, 
            final EButton ameButton, 
            final EButton centerGateButton) {
        // Stored only; the buttons reach the panel in setComponents.
        this.ameButton = ameButton;
        this.centerGateButton = centerGateButton;
        
        this.bmpMeasuringPanel = new EPanel();
        
        // One layout object supplies both the cell constraints kept for getCellConstraints and the
        // form layout applied below.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasuringPanel");
        this.cellConstraints = layout.getCellConstraints();
        
        // Layout des Panels wird aus der Layout-Datenbank uebernommen
        this.bmpMeasuringPanel.setLayout(layout.getFormLayout());
        // Border erzeugen
        this.bmpMeasuringPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }
    
    @Override
    public EPanel getSensorChildPanel() {
        return this.bmpMeasuringPanel;
    }
    
    @Override
    public CellConstraints getCellConstraints() {
        return this.cellConstraints;
    }
    
    @Override
    public void setComponents() {
        // Both buttons share row 1, in columns 2 and 4, with column 3 between them left empty.
        this.bmpMeasuringPanel.add(this.ameButton, new CellConstraints(2, 1));
        this.bmpMeasuringPanel.add(this.centerGateButton, new CellConstraints(4, 1));
    }
    
}
