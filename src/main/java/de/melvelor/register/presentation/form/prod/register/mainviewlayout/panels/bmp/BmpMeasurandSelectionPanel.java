package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

/**
 * Panel mit den Sensorenzuordnungsbuttons.
 *
 */
public class BmpMeasurandSelectionPanel implements SensorChildPanel {

    /**
     * Panel mit den Sensorenzuordnungsbuttons.
     */
    private final EPanel bmpMeasurandSelectionPanel;
    
    /**
     * Constraints der einzelnen Zellen.
     */
    private final CellConstraints cellConstraints;

    /**
     * Button zum manuellen Zuordnen.
     */
    private final EButton measurandSelectionModeFixButton;
    
	/**
	 * Button der fortlaufenden Registrierung mehrerer Sensoren.
	 */
    private final EButton measurandSelectionModeSequentialButton;
    
    /**
     * Button zum automatischen Zuordnen.
     */
    private final EButton measurandSelectionModeAutoButton;
    
    /**
     * Konstruktor.
     * 
     * @param layoutDatabase
     *            Database der Layout Elemente
     * @param measurandSelectionModeFixButton
     *            Button zum manuellen Zuordnen
     * @param measurandSelectionModeSequentialButton
	 *			  Button der fortlaufenden Registrierung mehrerer Sensoren
     * @param measurandSelectionModeAutoButton
     *            Button zum automatischen Zuordnen
     */
    public BmpMeasurandSelectionPanel(final ILayoutDatabase layoutDatabase, 
            final EButton measurandSelectionModeFixButton, 
            final EButton measurandSelectionModeSequentialButton, 
            final EButton measurandSelectionModeAutoButton) {
        this.measurandSelectionModeFixButton = measurandSelectionModeFixButton;
        this.measurandSelectionModeSequentialButton = measurandSelectionModeSequentialButton;
        this.measurandSelectionModeAutoButton = measurandSelectionModeAutoButton;
        
        // The key must name an existing entry in the layout database. The layout is used without a
        // null check for both the FormLayout and the cell constraints.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasurandSelectionPanel");
        this.cellConstraints = layout.getCellConstraints();
        
        this.bmpMeasurandSelectionPanel = new EPanel();
        // Layout des Panels wird aus der Layout-Datenbank uebernommen
        this.bmpMeasurandSelectionPanel.setLayout(layout.getFormLayout());
        // Border erzeugen
        this.bmpMeasurandSelectionPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }
    
    @Override
    public EPanel getSensorChildPanel() {
        return this.bmpMeasurandSelectionPanel;
    }
    
    /**
     * This is the instance taken from the layout, not a copy. Changes made by a caller also affect
     * the constraints stored here.
     */
    @Override
    public CellConstraints getCellConstraints() {
        return this.cellConstraints;
    }
    
    /**
     * This must run after construction, because the constructor adds no buttons. A button already
     * shown in another container is moved here.
     */
    @Override
    public void setComponents() {
    	// Screen order in row 1 is sequential, fix, auto in columns 2 to 4. This differs from the
    	// constructor's parameter order, so reordering must follow the column numbers, not the
    	// arguments.
    	this.bmpMeasurandSelectionPanel.add(this.measurandSelectionModeSequentialButton, new CellConstraints(2, 1));
        this.bmpMeasurandSelectionPanel.add(this.measurandSelectionModeFixButton, new CellConstraints(3, 1));
        this.bmpMeasurandSelectionPanel.add(this.measurandSelectionModeAutoButton, new CellConstraints(4, 1));
    }
    
}
