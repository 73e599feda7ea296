/*
 * Builds a bordered panel that holds two externally created buttons, the ame button and the center
 * gate button, for placement in a larger form. The constructor sets up the empty panel from a
 * layout database entry. setComponents later adds the buttons and must run before they are
 * visible.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class BmpMeasuringPanel implements SensorChildPanel {

    private final EPanel bmpMeasuringPanel;
    private final CellConstraints cellConstraints;

    private final EButton ameButton;
    private final EButton centerGateButton;

    public BmpMeasuringPanel(ILayoutDatabase layoutDatabase, EButton ameButton, EButton centerGateButton) {
        this.ameButton = ameButton;
        this.centerGateButton = centerGateButton;

        bmpMeasuringPanel = new EPanel();

        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasuringPanel");
        // Returned unchanged by getCellConstraints, and distinct from the constraints used for
        // each button.
        cellConstraints = layout.getCellConstraints();
        bmpMeasuringPanel.setLayout(layout.getFormLayout());
        bmpMeasuringPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return bmpMeasuringPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {
        
        // The constraints give the column first and then the row, so both buttons sit in row 1 at
        // columns 2 and 4, with column 3 left between them.
        bmpMeasuringPanel.add(ameButton, new CellConstraints(2, 1));
        bmpMeasuringPanel.add(centerGateButton, new CellConstraints(4, 1));
    }

}
