/*
 * Builds a bordered panel that holds three externally created buttons choosing a measurand
 * selection mode (fixed, sequential or automatic) for placement in a larger form. The constructor
 * sets up the layout and border of the empty panel from the entry under the Rsh middle panel.
 * setComponents adds the buttons and has to run before they are shown. getCellConstraints returns
 * the constraints from that same entry.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshMeasurandSelectionPanel implements SensorChildPanel {

    private final EPanel rshMeasurandSelectionPanel;
    private final CellConstraints cellConstraints;

    private final EButton measurandSelectionModeFixButton;
    private final EButton measurandSelectionModeSequentialButton;
    private final EButton measurandSelectionModeAutoButton;

    public RshMeasurandSelectionPanel(ILayoutDatabase layoutDatabase,
            EButton measurandSelectionModeFixButton,
            EButton measurandSelectionModeSequentialButton,
            EButton measurandSelectionModeAutoButton) {

        this.measurandSelectionModeFixButton = measurandSelectionModeFixButton;
        this.measurandSelectionModeSequentialButton = measurandSelectionModeSequentialButton;
        this.measurandSelectionModeAutoButton = measurandSelectionModeAutoButton;

        // The layout is read before the panel is created, which is harmless because the panel is
        // used only after the layout exists.
        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasurandSelectionPanel");
        // Stored for getCellConstraints and separate from the per-button constraints in
        // setComponents.
        cellConstraints = layout.getCellConstraints();
        rshMeasurandSelectionPanel = new EPanel();
        rshMeasurandSelectionPanel.setLayout(layout.getFormLayout());
        // Unlike the other panels, which pass 1 for all four border arguments, this one passes 0
        // as the last argument.
        rshMeasurandSelectionPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return rshMeasurandSelectionPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {

        // The buttons fill adjacent columns in row 2: sequential in column 2, fixed in column 3
        // and auto in column 4. This differs from the constructor's parameter order.
        rshMeasurandSelectionPanel.add(measurandSelectionModeSequentialButton, new CellConstraints(2, 2));
        rshMeasurandSelectionPanel.add(measurandSelectionModeFixButton, new CellConstraints(3, 2));
        rshMeasurandSelectionPanel.add(measurandSelectionModeAutoButton, new CellConstraints(4, 2));
    }
}
