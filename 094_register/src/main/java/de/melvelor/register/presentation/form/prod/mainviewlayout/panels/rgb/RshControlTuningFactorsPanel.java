/*
 * Builds a bordered panel that holds two externally created spinners for the length and side
 * control tuning factors, so that a larger form can place it through the SensorChildPanel methods.
 * It reads the entry under the Rsh middle panel rather than the Bmp left side. The constructor
 * leaves the panel empty, so setComponents must be called to add the spinners.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshControlTuningFactorsPanel implements SensorChildPanel {

    private final EPanel rshControlTuningFactorsPanelPanel;
    /**
     * Taken from the same layout entry as the grid and returned unchanged by getCellConstraints.
     */
    private final CellConstraints cellConstraints;

    private final ESpinner lengthControlTuningFactorSpinner;
    private final ESpinner sideControlTuningFactorSpinner;

    public RshControlTuningFactorsPanel(ILayoutDatabase layoutDatabase,
            ESpinner lengthControlTuningFactorSpinner,
            ESpinner sideControlTuningFactorSpinner) {

        this.lengthControlTuningFactorSpinner = lengthControlTuningFactorSpinner;
        this.sideControlTuningFactorSpinner = sideControlTuningFactorSpinner;
        
        rshControlTuningFactorsPanelPanel = new EPanel();

        // A single lookup provides both the form layout used for the spinners and the outer cell
        // constraints.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.ControlTuningFactorPanel");
        cellConstraints = layout.getCellConstraints();
        rshControlTuningFactorsPanelPanel.setLayout(layout.getFormLayout());
        rshControlTuningFactorsPanelPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return rshControlTuningFactorsPanelPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // Column first and then row, counted from 1: both spinners go in row 2, at columns 2 and
        // 4, with column 3 between them.
        rshControlTuningFactorsPanelPanel.add(lengthControlTuningFactorSpinner, new CellConstraints(2, 2));
        rshControlTuningFactorsPanelPanel.add(sideControlTuningFactorSpinner, new CellConstraints(4, 2));
    }
}
