/*
 * Builds a bordered panel that holds three externally created buttons choosing a measurand
 * selection mode (fixed, sequential or automatic) for placement in a larger form. The constructor
 * stores the buttons and sets up the layout and border of the still empty panel. setComponents
 * adds the buttons and must be called before they appear. getCellConstraints returns the
 * constraints taken from the same layout entry that defines the grid.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class BmpMeasurandSelectionPanel implements SensorChildPanel {

    private final EPanel bmpMeasurandSelectionPanel;
    private final CellConstraints cellConstraints;

    private final EButton measurandSelectionModeFixButton;
    private final EButton measurandSelectionModeSequentialButton;
    private final EButton measurandSelectionModeAutoButton;

    public BmpMeasurandSelectionPanel(ILayoutDatabase layoutDatabase,
            EButton measurandSelectionModeFixButton,
            EButton measurandSelectionModeSequentialButton,
            EButton measurandSelectionModeAutoButton) {

        this.measurandSelectionModeFixButton = measurandSelectionModeFixButton;
        this.measurandSelectionModeSequentialButton = measurandSelectionModeSequentialButton;
        this.measurandSelectionModeAutoButton = measurandSelectionModeAutoButton;

        // The layout is fetched before the panel exists, but this order does not matter because
        // nothing touches the panel until the layout is ready.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasurandSelectionPanel");
        // Kept for getCellConstraints, unlike the constraints created per button in setComponents.
        cellConstraints = layout.getCellConstraints();
        bmpMeasurandSelectionPanel = new EPanel();
        bmpMeasurandSelectionPanel.setLayout(layout.getFormLayout());
        bmpMeasurandSelectionPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return bmpMeasurandSelectionPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // The on-screen order differs from the constructor's parameter order: sequential goes in
        // column 2, fixed in column 3 and auto in column 4, all in row 1 with no empty column
        // between them.
        bmpMeasurandSelectionPanel.add(measurandSelectionModeSequentialButton, new CellConstraints(2, 1));
        bmpMeasurandSelectionPanel.add(measurandSelectionModeFixButton, new CellConstraints(3, 1));
        bmpMeasurandSelectionPanel.add(measurandSelectionModeAutoButton, new CellConstraints(4, 1));
    }
}
