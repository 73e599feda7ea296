/*
 * Builds a bordered panel holding three spinners that are passed in from outside. Unlike its
 * sibling panels, it reads only the cell constraints from its layout database entry and arranges
 * its children with a FlowLayout. As in the others, the spinners are added only when setComponents
 * is called, and the getters expose the panel and the stored constraints.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.FlowLayout;

public class RshMeasuringPositionsPanel implements SensorChildPanel {

    ////////////////////////////////////////////////////////////////////////////
    // FIELDS
    private final EPanel rshMeasuringPositionsPanel;
    private final CellConstraints cellConstraints;
    private final ESpinner gateWidthSpinner;
    private final ESpinner gatePositionSpinner;
    private final ESpinner gatePositionPerImpressionSpinner;


    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    public RshMeasuringPositionsPanel(ILayoutDatabase layoutDatabase,
                                      ESpinner gateWidthSpinner,
                                      ESpinner gatePositionSpinner,
                                      ESpinner gatePositionPerImpressionSpinner) {
        // Übergebene Elemente behalten
        this.gateWidthSpinner = gateWidthSpinner;
        this.gatePositionSpinner = gatePositionSpinner;
        this.gatePositionPerImpressionSpinner = gatePositionPerImpressionSpinner;

        // Eigene Properties setzen
        rshMeasuringPositionsPanel = new EPanel();
        ILayout layout = layoutDatabase.getLayout(
                "presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringPositionsPanel");
        // This is the only value used from the layout entry, because the panel gets the FlowLayout
        // built below rather than the entry's form layout.
        cellConstraints = layout.getCellConstraints();
        // FlowLayout arranges the children in a row by insertion order and wraps them when the
        // width runs out. Its default 5-pixel gaps are widened to 12 pixels both horizontally and
        // vertically.
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(12);
        flowLayout.setVgap(12);
        rshMeasuringPositionsPanel.setLayout(flowLayout);
        rshMeasuringPositionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }


    ////////////////////////////////////////////////////////////////////////////
    // METHODS of SensorChildPanel
    public EPanel getSensorChildPanel() {
        return rshMeasuringPositionsPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * Because the panel uses a FlowLayout, which does not read constraints, the CellConstraints
     * passed here do not affect placement. Only the add order matters, which puts the spinners in
     * the order gate width, gate position, gate position per impression.
     */
    public void setComponents() {
        rshMeasuringPositionsPanel.add(gateWidthSpinner,
                new CellConstraints(2, 2));
        rshMeasuringPositionsPanel.add(gatePositionSpinner,
                new CellConstraints(4, 2));
        rshMeasuringPositionsPanel.add(gatePositionPerImpressionSpinner,
                new CellConstraints(6, 2));
    }

}
