/*
 * Builds a bordered panel that holds two externally created spinners for the gate position and the
 * gate position per impression. Unlike its sibling panels, it lays the spinners out with a
 * FlowLayout, and it uses the layout database entry only to obtain the cell constraints that
 * getCellConstraints returns. setComponents adds the spinners and must be called before they
 * appear.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.FlowLayout;

public class BmpMeasuringPositionsPanel implements SensorChildPanel {

    private final EPanel bmpMeasuringPositionsPanel;
    private final CellConstraints cellConstraints;

    private final ESpinner gatePositionSpinner;
    private final ESpinner gatePositionPerImpressionSpinner;

    public BmpMeasuringPositionsPanel(ILayoutDatabase layoutDatabase,
            ESpinner gatePositionSpinner,
            ESpinner gatePositionPerImpressionSpinner) {

        this.gatePositionSpinner = gatePositionSpinner;
        this.gatePositionPerImpressionSpinner = gatePositionPerImpressionSpinner;

        bmpMeasuringPositionsPanel = new EPanel();

        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasuringPositionsPanel");
        // This entry's form layout is not installed here, so the entry is used only for these
        // constraints.
        cellConstraints = layout.getCellConstraints();
        // FlowLayout places components from left to right in the order they are added and wraps
        // them to a new line when the width runs out. Here the gaps are 12 pixels horizontally and
        // 8 pixels vertically.
        final FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(12);
        flowLayout.setVgap(8);
        bmpMeasuringPositionsPanel.setLayout(flowLayout);
        bmpMeasuringPositionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return bmpMeasuringPositionsPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // Under FlowLayout the add order decides placement, so the gate position spinner appears
        // before the per-impression spinner.
        bmpMeasuringPositionsPanel.add(gatePositionSpinner, new CellConstraints(2, 1));
        bmpMeasuringPositionsPanel.add(gatePositionPerImpressionSpinner, new CellConstraints(4, 1));
    }
}
