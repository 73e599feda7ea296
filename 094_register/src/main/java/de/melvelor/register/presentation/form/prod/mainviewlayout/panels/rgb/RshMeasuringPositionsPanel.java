/*
 * Builds a bordered panel that holds three externally created spinners for the gate width, the
 * gate position and the gate position per impression. It arranges them with a FlowLayout and uses
 * the layout database entry only for the cell constraints returned by getCellConstraints.
 * setComponents adds the spinners and must run before they appear.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.FlowLayout;

public class RshMeasuringPositionsPanel implements SensorChildPanel {

    private final EPanel rshMeasuringPositionsPanel;
    private final CellConstraints cellConstraints;

    /**
     * Present only in the Rsh variant; the Bmp positions panel has no width spinner.
     */
    private final ESpinner gateWidthSpinner;
    private final ESpinner gatePositionSpinner;
    private final ESpinner gatePositionPerImpressionSpinner;

    public RshMeasuringPositionsPanel(ILayoutDatabase layoutDatabase, ESpinner gateWidthSpinner,
            ESpinner gatePositionSpinner, ESpinner gatePositionPerImpressionSpinner) {

        this.gateWidthSpinner = gateWidthSpinner;
        this.gatePositionSpinner = gatePositionSpinner;
        this.gatePositionPerImpressionSpinner = gatePositionPerImpressionSpinner;

        rshMeasuringPositionsPanel = new EPanel();

        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringPositionsPanel");
        // The form layout of this entry is never installed, so the entry contributes only these
        // constraints.
        cellConstraints = layout.getCellConstraints();
        // FlowLayout lays components out left to right in add order and wraps them when the panel
        // is too narrow. Both gaps here are 12 pixels, while the Bmp variant uses an 8 pixel
        // vertical gap.
        final FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(12);
        flowLayout.setVgap(12);
        rshMeasuringPositionsPanel.setLayout(flowLayout);
        rshMeasuringPositionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return rshMeasuringPositionsPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // With FlowLayout the order of these add calls fixes the sequence on screen: width, then
        // position, then position per impression.
        rshMeasuringPositionsPanel.add(gateWidthSpinner, new CellConstraints(2, 2));
        rshMeasuringPositionsPanel.add(gatePositionSpinner, new CellConstraints(4, 2));
        rshMeasuringPositionsPanel.add(gatePositionPerImpressionSpinner, new CellConstraints(6, 2));
    }
}
