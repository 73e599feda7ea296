/*
 * Builds a bordered panel holding three mode buttons that are passed in from outside, laid out
 * with the form layout stored under a fixed key in the layout database. The constructor only keeps
 * the buttons and prepares the empty panel, and setComponents then adds them to one row. The panel
 * and the constraints read from the same layout entry are handed out through getSensorChildPanel
 * and getCellConstraints.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshMeasurandSelectionPanel implements SensorChildPanel {

    ////////////////////////////////////////////////////////////////////////////
    // FIELDS
    private final EPanel rshMeasurandSelectionPanel;
    private final CellConstraints cellConstraints;
    private final EButton measurandSelectionModeFixButton;
    private final EButton measurandSelectionModeSequentialButton;
    private final EButton measurandSelectionModeAutoButton;


    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    public RshMeasurandSelectionPanel(ILayoutDatabase layoutDatabase,
                                      EButton measurandSelectionModeFixButton,
                                      EButton measurandSelectionModeSequentialButton,
                                      EButton measurandSelectionModeAutoButton) {
        // Übergebene Elemente behalten
        this.measurandSelectionModeFixButton = measurandSelectionModeFixButton;
        this.measurandSelectionModeSequentialButton = measurandSelectionModeSequentialButton;
        this.measurandSelectionModeAutoButton = measurandSelectionModeAutoButton;

        // Eigene Properties setzen
        ILayout layout = layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasurandSelectionPanel");
        // Taken from the layout entry together with the FormLayout. The buttons themselves get
        // fixed constraints in setComponents instead.
        this.cellConstraints = layout.getCellConstraints();
        this.rshMeasurandSelectionPanel = new EPanel();
        this.rshMeasurandSelectionPanel.setLayout(layout.getFormLayout());
        // The last border argument is 0 here, where the other panels in this package pass 1 for
        // all four sides.
        this.rshMeasurandSelectionPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
    }


    ////////////////////////////////////////////////////////////////////////////
    // METHODS of SensorChildPanel
    public EPanel getSensorChildPanel() {
        return rshMeasurandSelectionPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * The buttons sit in neighbouring columns 2, 3 and 4 of row 2. The on-screen order is
     * sequential, fix, auto, which differs from the constructor's parameter order of fix,
     * sequential, auto. The layout entry therefore needs at least four columns and two rows.
     */
    public void setComponents() {
        rshMeasurandSelectionPanel.add(measurandSelectionModeSequentialButton,
                new CellConstraints(2, 2));
        rshMeasurandSelectionPanel.add(measurandSelectionModeFixButton,
                new CellConstraints(3, 2));
        rshMeasurandSelectionPanel.add(measurandSelectionModeAutoButton,
                new CellConstraints(4, 2));
    }

}
