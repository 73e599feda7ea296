/*
 * Builds a bordered panel that holds two externally created buttons, the ame button and the center
 * gate button, using the layout entry under the Rsh middle panel. The constructor prepares only
 * the empty panel. setComponents must be called before the buttons become part of it.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class RshMeasuringPanel implements SensorChildPanel {

    private final EPanel rshMeasuringPanel;
    private final CellConstraints cellConstraints;

    private final EButton ameButton;
    private final EButton centerGateButton;

    public RshMeasuringPanel(ILayoutDatabase layoutDatabase, EButton ameButton, EButton centerGateButton) {
        this.ameButton = ameButton;
        this.centerGateButton = centerGateButton;

        rshMeasuringPanel = new EPanel();

        final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.RshMainPanel.MiddlePanel.MeasuringPanel");
        // Returned as-is by getCellConstraints and not used for the buttons themselves.
        cellConstraints = layout.getCellConstraints();
        rshMeasuringPanel.setLayout(layout.getFormLayout());
        rshMeasuringPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    }

    @Override
    public EPanel getSensorChildPanel() {
        return rshMeasuringPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public void setComponents() {
        
        // Both buttons go in row 2, at columns 2 and 4, while the Bmp counterpart uses row 1.
        rshMeasuringPanel.add(ameButton, new CellConstraints(2, 2));
        rshMeasuringPanel.add(centerGateButton, new CellConstraints(4, 2));
    }
}
