/*
 * Shows the measuring-method combo and the automatic measurement selection checkbox of one print
 * unit, and binds them to a MeasurementViewEntity through tristate controller models. reconnect
 * detaches any previous entity, then connects both controllers and the GateTrackingPanel handed to
 * the constructor to items of the new entity. disconnect releases the same three bindings, and
 * isConnected records whether a reconnect happened since the last disconnect.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.component.ECheckBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewEntity;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;

/**
 * UI elements for sensor options, such as sensormethod and alternative sensor options
 */
class PrintUnitPropertiesMeasurementPanel extends ESeparatorPanel {

    private static final long serialVersionUID = 1L;

    private ELabel measuringMethodLabel;

    private EComboBox<MeasuringMethod> measuringMethodCombo;

    private ECheckBox automaticMeasurementSelectionCheckBox;

    private ECheckBoxItemTristateableControllerModel automaticMeasurementSelectionItemControllerModel;

    /**
     * Provided by the owning form, which also places it in the layout; this panel only connects
     * and disconnects it.
     */
    private GateTrackingPanel gateTrackingPanel;

    /**
     * True after reconnect and false after disconnect; it lets reconnect decide whether the old
     * entity must be released first.
     */
    private boolean isConnected;

    private MeasurementViewEntity measurementEntity;

    /**
     * Binds measuringMethodCombo to the measurement method item; created here but connected only
     * in reconnect.
     */
    private EComboBoxItemTristateableControllerModel<MeasuringMethod> measurementMethodItemControllerModel;

    /**
     * Constructor
     * 
     * @param aLayout
     *            Layout for components of this sensor panel
     * @param aGtP
     *            gatetrackingpanel that is connected together with this panel
     */
    @SuppressWarnings("unchecked")
    PrintUnitPropertiesMeasurementPanel(ILayout aLayout, GateTrackingPanel aGtP) {
        // The outer layout comes from the caller, while the checkbox sub-panel builds its own
        // single-cell layout.
        FormLayout layout = aLayout.getFormLayout();
        setLayout(layout);

        measuringMethodLabel = new ELabel();
        add(measuringMethodLabel, new CellConstraints(2, 2));

        measuringMethodCombo = new EComboBox<MeasuringMethod>();
        measurementMethodItemControllerModel = new EComboBoxItemTristateableControllerModel<MeasuringMethod>(measuringMethodCombo);

        // create renderer with translation key
        ComboButtonIconTextRenderer measuringMethodComboRenderer = new ComboButtonIconTextRenderer(
                "melvelor.register.job.properties.sensormethod.text.",
                null);
        measuringMethodCombo.setRenderer(measuringMethodComboRenderer);
        // Column 3, row 2, spanning two columns, next to the label at column 2.
        add(measuringMethodCombo, new CellConstraints(3, 2, 2, 1));

        EPanel cbPanel = createAutomaticMeasurandSelectionPanel();
        // The checkbox panel starts at column 1, row 6 and spans four columns.
        add(cbPanel, new CellConstraints("1, 6, 4, 1"));

        gateTrackingPanel = aGtP;
    }

    private EPanel createAutomaticMeasurandSelectionPanel() {
        EPanel panel = new EPanel();

        // create inner layout
        FormLayout layout = new FormLayout("p", "p");
        // A single preferred-size column and row, holding only the checkbox.
        panel.setLayout(layout);

        // create checkbox
        automaticMeasurementSelectionCheckBox = new ECheckBox();
        // Wraps the checkbox; it shows the entity's value only after reconnect connects it.
        automaticMeasurementSelectionItemControllerModel = new ECheckBoxItemTristateableControllerModel(automaticMeasurementSelectionCheckBox);

        panel.add(automaticMeasurementSelectionCheckBox, new CellConstraints("1,1"));
        return panel;
    }

    /**
     * Updates the content of the sensor specific ui components
     * 
     * @param i18n
     */
    public void updateI18NResources(II18N i18n) {
        // Sets the separator heading; the label, combo tooltip and checkbox texts are set below.
        setText(i18n.getString("melvelor.register.job.properties.separator.measurement"));

        measuringMethodLabel.setText(i18n.getString("melvelor.register.job.properties.measurement.method"));
        measuringMethodCombo.setToolTipText(i18n.getString("melvelor.register.job.properties.measurement.method.tooltip"));

        automaticMeasurementSelectionCheckBox.setText(i18n.getString("melvelor.register.job.standfolge.controlling.automaticswitching"));
        automaticMeasurementSelectionCheckBox.setToolTipText(i18n.getString("melvelor.register.job.standfolge.controlling.automaticswitching.tooltip"));
    }

    /**
     * Disconnects and reconnects this panel and the gatetracking panel to the new sensor view entity
     * 
     * @param newMeasurementViewModelEntity
     */
    public void reconnect(MeasurementViewEntity newMeasurementViewModelEntity) {
        if (isConnected) {
            // Releases all three bindings from the previous entity before they are reattached.
            disconnect();
        }

        measurementEntity = newMeasurementViewModelEntity;

        measurementMethodItemControllerModel.connect(measurementEntity.getMeasurementMethodItem());

        automaticMeasurementSelectionItemControllerModel.connect(measurementEntity.getAutomaticMeasurementSelectionItem());
        // The gate tracking panel follows the automatic gate tracking item of the same measurement
        // entity, so it switches entities together with this panel.
        gateTrackingPanel.connect(measurementEntity.getAutomaticGateTrackingItem());

        isConnected = true;
    }

    /**
     * Disconnects this panel. Call this when switching between viewentities
     */
    public void disconnect() {
        // Runs without checking isConnected; the form calls it unconditionally from
        // disconnectPanels.
        measurementMethodItemControllerModel.disconnect();

        automaticMeasurementSelectionItemControllerModel.disconnect();
        gateTrackingPanel.disconnect();

        isConnected = false;
    }

}
