/*
 * Shows three read-only numeric fields for the EKR's edge one, edge two and motor positions, each
 * with a caption label to its left and a percent label to its right. The constructor only builds
 * the empty panel from its named layout, and init then creates the widgets and stores the EKR. The
 * three listener fields push each new position from the EKR feedback into its text field.
 * reconnect registers these listeners and disconnect or dispose removes them, so init must run
 * before reconnect and before updateI18NResources, which use the stored EKR and the created
 * labels.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.commons.i18n.II18N;

public class EKRPositionsPanel {

    private EPanel positionsPanel;
    private CellConstraints cellConstraints;


    private ELabel edgeOnePositionLabel;
    private ETextFieldDouble edgeOnePositionTextfield;
    private ELabel edgeOnePercentLabel;
    private ELabel edgeTwoPositionLabel;
    private ETextFieldDouble edgeTwoPositionTextfield;
    private ELabel edgeTwoPercentLabel;
    private ELabel motorPositionLabel;
    private ETextFieldDouble motorPositionTextfield;
    private ELabel motorPercentLabel;

    /**
     * Ekr machine component.
     */
    private EKR ekr;


    /**
     * Listeners for the positions of the EKR.
     */
    private final Listenable.Listener<Integer> edgeOnePositionListener
            = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer edgeOnePosition) {
            // Each listener converts the Integer it receives to int and writes it into its own
            // field, so a field shows the latest value reported by its feedback source.
            edgeOnePositionTextfield.setValue(edgeOnePosition.intValue());
        }
    };
    private final Listenable.Listener<Integer> edgeTwoPositionListener
            = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer edgeTwoPosition) {
            edgeTwoPositionTextfield.setValue(edgeTwoPosition.intValue());
        }
    };
    /**
     * The listeners are final fields, so the instance added in reconnect is the same one that
     * disconnect removes.
     */
    private final Listenable.Listener<Integer> motorPositionListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer motorPosition) {
            motorPositionTextfield.setValue(motorPosition.intValue());
        }
    };


    /**
     * Constructor of the EKRPositionsPanel.
     */
    EKRPositionsPanel(final ILayoutDatabase layoutDatabase) {
        // The key names the layout entry; its form layout arranges this panel's cells, and its
        // cell constraints are what the caller uses, via getCellConstraints, to place this panel
        // in its parent.
        ILayout layout = layoutDatabase
                .getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel."
                        + "PositionsAndErrorPanel.PositionsPanel");
        positionsPanel = new EPanel(layout.getFormLayout());
        cellConstraints = layout.getCellConstraints();
    }


    /**
     * Returns the positionsPanel.
     */
    EPanel getPanel() {
        return positionsPanel;
    }

    /**
     * Returns the cellConstraints of the positionsPanel.
     */
    CellConstraints getCellConstraints() {
        return cellConstraints;
    }


    /**
     * Initializes the PositionsPanel.
     */
    void init(final EKR newEkr) {
        ekr = newEkr;
        edgeOnePositionLabel = new ELabel();
        // The fields start at 0 and are not editable, so they only change when a position listener
        // fires.
        edgeOnePositionTextfield = new ETextFieldDouble(0);
        edgeOnePositionTextfield.setEditable(false);
        edgeOnePercentLabel = new ELabel();
        // Grid cells: edge one sits in row 2 at columns 2, 4 and 5, edge two in row 2 at columns
        // 7, 9 and 10, and the motor in row 4 at columns 2, 4 and 5, each as caption, value and
        // unit.
        positionsPanel.add(edgeOnePositionLabel, new CellConstraints(2, 2));
        positionsPanel.add(edgeOnePositionTextfield, new CellConstraints(4, 2));
        positionsPanel.add(edgeOnePercentLabel, new CellConstraints(5, 2));

        edgeTwoPositionLabel = new ELabel();
        edgeTwoPositionTextfield = new ETextFieldDouble(0);
        edgeTwoPositionTextfield.setEditable(false);
        edgeTwoPercentLabel = new ELabel();
        positionsPanel.add(edgeTwoPositionLabel, new CellConstraints(7, 2));
        positionsPanel.add(edgeTwoPositionTextfield, new CellConstraints(9, 2));
        positionsPanel.add(edgeTwoPercentLabel, new CellConstraints(10, 2));

        motorPositionLabel = new ELabel();
        motorPositionTextfield = new ETextFieldDouble(0);
        motorPositionTextfield.setEditable(false);
        motorPercentLabel = new ELabel();
        positionsPanel.add(motorPositionLabel, new CellConstraints(2, 4));
        positionsPanel.add(motorPositionTextfield, new CellConstraints(4, 4));
        positionsPanel.add(motorPercentLabel, new CellConstraints(5, 4));
    }


    /**
     * Updates the display texts of the ekr control panel after locale change.
     */
    void updateI18NResources(final II18N i18n) {
        // The unit text is looked up once and reused for all three percent labels.
        final String percent = i18n.getString("melvelor.units.percent");
        edgeOnePositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgeone"));
        edgeOnePercentLabel.setText(percent);
        edgeTwoPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgetwo"));
        edgeTwoPercentLabel.setText(percent);
        motorPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.motor"));
        motorPercentLabel.setText(percent);
    }


    /**
     * Unlike disconnect, this has no null check on the EKR, so it depends on init having run
     * first.
     */
    void reconnect() {
        ekr.getEKRFeedback().getEdgeOnePositionListenable().addListener(edgeOnePositionListener);
        ekr.getEKRFeedback().getEdgeTwoPositionListenable().addListener(edgeTwoPositionListener);
        ekr.getEKRFeedback().getMotorPositionListenable().addListener(motorPositionListener);
    }

    void disconnect() {
        // The guard lets disconnect, and so dispose, run safely on a panel whose init was never
        // called.
        if (ekr == null) {
            return;
        }
        // Listeners are removed in the reverse order of their registration in reconnect.
        ekr.getEKRFeedback().getMotorPositionListenable().removeListener(motorPositionListener);
        ekr.getEKRFeedback().getEdgeTwoPositionListenable().removeListener(edgeTwoPositionListener);
        ekr.getEKRFeedback().getEdgeOnePositionListenable().removeListener(edgeOnePositionListener);
    }


    void dispose() {
        disconnect();
    }
}
