/*
 * Builds a bordered panel that holds two spinners, created elsewhere, for the length and side
 * control tuning factors, so that a larger form can place it through the SensorChildPanel methods.
 * The constructor only prepares the empty panel with its form layout and border. setComponents
 * adds the spinners later, so it must run before the panel shows them.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

public class BmpControlTuningFactorsPanel implements SensorChildPanel {

    private final EPanel bmpControlTuningFactorsPanelPanel;
    /**
     * Read once from the same layout entry as the form layout and handed out unchanged by
     * getCellConstraints, separate from the per-component constraints built in setComponents.
     */
    private final CellConstraints cellConstraints;

    private final ESpinner lengthControlTuningFactorSpinner;
    private final ESpinner sideControlTuningFactorSpinner;
    
    public BmpControlTuningFactorsPanel(ILayoutDatabase layoutDatabase,
            ESpinner lengthControlTuningFactorSpinner,
            ESpinner sideControlTuningFactorSpinner) {

        this.lengthControlTuningFactorSpinner = lengthControlTuningFactorSpinner;
        this.sideControlTuningFactorSpinner = sideControlTuningFactorSpinner;

        bmpControlTuningFactorsPanelPanel = new EPanel();

        // One ILayout lookup supplies both the grid that the spinners are placed into and the
        // outer cell constraints.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.ControlTuningFactorPanel");
        cellConstraints = layout.getCellConstraints();
        bmpControlTuningFactorsPanelPanel.setLayout(layout.getFormLayout());
        bmpControlTuningFactorsPanelPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return bmpControlTuningFactorsPanelPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // JGoodies CellConstraints take the column first and then the row, both counted from 1, so
        // the two spinners share row 2 at columns 2 and 4, with column 3 between them.
        bmpControlTuningFactorsPanelPanel.add(lengthControlTuningFactorSpinner, new CellConstraints(2, 2));
        bmpControlTuningFactorsPanelPanel.add(sideControlTuningFactorSpinner, new CellConstraints(4, 2));
    }
}
