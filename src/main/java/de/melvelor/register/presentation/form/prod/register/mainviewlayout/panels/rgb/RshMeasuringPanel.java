/*
 * Builds a bordered panel holding two buttons that are passed in from outside, using the form
 * layout stored under a fixed key in the layout database. The buttons are added only when
 * setComponents is called, not in the constructor. The panel and the constraints from the same
 * layout entry are exposed through the SensorChildPanel getters.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshMeasuringPanel implements SensorChildPanel {

    ////////////////////////////////////////////////////////////////////////////
    // FIELDS
    private final EPanel rshMeasuringPanel;
    private final CellConstraints cellConstraints;
    private final EButton ameButton;
    private final EButton centerGateButton;


    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    public RshMeasuringPanel(ILayoutDatabase layoutDatabase,
                             EButton ameButton,
                             EButton centerGateButton) {
        // Übergebene Elemente behalten
        this.ameButton = ameButton;
        this.centerGateButton = centerGateButton;

        // Eigene Properties setzen
        rshMeasuringPanel = new EPanel();
        ILayout layout = layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringPanel");
        // Returned as is by getCellConstraints and not used for the two buttons.
        cellConstraints = layout.getCellConstraints();
        rshMeasuringPanel.setLayout(layout.getFormLayout());
        rshMeasuringPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }


    ////////////////////////////////////////////////////////////////////////////
    // METHODS of SensorChildPanel
    public EPanel getSensorChildPanel() {
        return rshMeasuringPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * Puts the AME button in column 2 and the center gate button in column 4, both in row 2, so
     * the layout needs at least four columns.
     */
    public void setComponents() {
        rshMeasuringPanel.add(ameButton,
                new CellConstraints(2, 2));
        rshMeasuringPanel.add(centerGateButton,
                new CellConstraints(4, 2));
    }

}
