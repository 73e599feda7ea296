/*
 * Builds a bordered panel holding two spinners that are passed in from outside, using a form
 * layout read from the layout database under a fixed key. The constructor only stores the spinners
 * and prepares the empty panel, so setComponents must be called afterwards before the spinners
 * show up in it. getSensorChildPanel and getCellConstraints hand out the finished panel and the
 * constraints stored with the same layout entry.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshControlTuningFactorsPanel implements SensorChildPanel {

    ////////////////////////////////////////////////////////////////////////////
    // FIELDS
    private final EPanel rshControlTuningFactorsPanelPanel;
    /**
     * Read from the same layout entry as the panel's FormLayout and returned unchanged by
     * getCellConstraints. The spinners do not use it, since setComponents gives them fixed
     * constraints.
     */
    private final CellConstraints cellConstraints;
    private final ESpinner lengthControlTuningFactorSpinner;
    private final ESpinner sideControlTuningFactorSpinner;


    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    public RshControlTuningFactorsPanel(ILayoutDatabase layoutDatabase,
                                        ESpinner lengthControlTuningFactorSpinner,
                                        ESpinner sideControlTuningFactorSpinner) {
        // Übergebene Elemente behalten
        this.lengthControlTuningFactorSpinner = lengthControlTuningFactorSpinner;
        this.sideControlTuningFactorSpinner = sideControlTuningFactorSpinner;

        // Eigene Properties setzen
        this.rshControlTuningFactorsPanelPanel = new EPanel();
        // The entry under this key must define at least four columns and two rows, because
        // setComponents places a spinner in column 4 of row 2.
        ILayout layout = layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.ControlTuningFactorPanel");
        this.cellConstraints = layout.getCellConstraints();
        this.rshControlTuningFactorsPanelPanel.setLayout(layout.getFormLayout());
        // All four border arguments are 1 here, while the measurand selection panel passes 0 as
        // its last argument.
        this.rshControlTuningFactorsPanelPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }


    ////////////////////////////////////////////////////////////////////////////
    // METHODS of SensorChildPanel
    public EPanel getSensorChildPanel() {
        return rshControlTuningFactorsPanelPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * Places the length spinner at column 2 and the side spinner at column 4, both in row 2.
     * Columns 1 and 3 get no component.
     */
    public void setComponents() {
        rshControlTuningFactorsPanelPanel.add(lengthControlTuningFactorSpinner,
                new CellConstraints(2, 2));
        rshControlTuningFactorsPanelPanel.add(sideControlTuningFactorSpinner,
                new CellConstraints(4, 2));
    }

}
