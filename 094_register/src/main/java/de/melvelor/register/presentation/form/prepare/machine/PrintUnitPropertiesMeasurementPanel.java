package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewModelEntity;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import javax.swing.AbstractButton;

/**
 * This Class is used to create Panel with measurement settings.
 * <li>
 * It's a part of {@link PrintUnitPropertiesForm}.
 * </li>
 * 
 * 
 */
class PrintUnitPropertiesMeasurementPanel extends ESeparatorPanel {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/** measurement ViewModelEntity holding data for the panel */
	private MeasurementViewModelEntity measurementViewModelEntity;

	/** label for measurement method */
	private ELabel measuringMethodLabel;

	/** combo box for measurement method */
	private EComboBox measuringMethodCombo;
	/** controller for tristate logic of measuring method combo */
	private EComboBoxItemTristateableControllerModel<MeasuringMethod> measuringMethodItemControllerModel;

	/** check box for automatic measurand selection */
	private AbstractButton automaticMeasurandSelectionCheckBox;

	/** Panel for gate tracking */
	private GateTrackingPanel gateTrackingPanel;

	/** flag for connection status of this method */
	private boolean isConnected;

	/**
	 * Constructor for this class.
	 * 
	 * @param iLayout
	 *            layout provider used to get the form layout for this panel
	 * @param gateTracking
	 *            gate tracking panel updated on reconnect
	 */
	PrintUnitPropertiesMeasurementPanel(final ILayout iLayout, final GateTrackingPanel gateTracking) {
		// Components go into fixed cells (2,2), (3..4,2) and (1..4,6), so the FormLayout from
		// iLayout must define at least four columns and six rows.
		super();
		FormLayout layout = iLayout.getFormLayout();
		this.setLayout(layout);

		// measurement method
		this.measuringMethodLabel = new ELabel();
		this.add(this.measuringMethodLabel, new CellConstraints(2, 2));
		
		this.measuringMethodCombo = new EComboBox();
		// Only a text key prefix is given and the icon prefix is null, so the combo renders
		// measuring methods as text without icons.
		final ComboButtonIconTextRenderer measuringMethodComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.sensormethod.text.", null);
		this.measuringMethodCombo.setRenderer(measuringMethodComboRenderer);
		this.add(this.measuringMethodCombo, new CellConstraints(3, 2, 2, 1));
		// The controller wraps the finished combo and drives its tristate display once connect()
		// attaches an item.
		this.measuringMethodItemControllerModel = new EComboBoxItemTristateableControllerModel<MeasuringMethod>(
		        this.measuringMethodCombo);

		// automatic measurand selection panel
		final EPanel cbPanel = createAutomaticMeasurandSelectionPanel();
		this.add(cbPanel, new CellConstraints("1, 6, 4, 1"));

		// The gate tracking panel is not added to this layout. It is only kept here so that
		// reconnect() can refresh it.
		this.gateTrackingPanel = gateTracking;
	}

	/**
	 * Method for creating EPanel for automatic measurand selection of this panel.
	 * 
	 * @return created EPanel with settings for automatic measurand selection
	 */
	private EPanel createAutomaticMeasurandSelectionPanel() {
		final EPanel panel = new EPanel();
		final FormLayout layout = new FormLayout("p", "p");
		panel.setLayout(layout);
		this.automaticMeasurandSelectionCheckBox = new ECheckBox();
		panel.add(this.automaticMeasurandSelectionCheckBox, new CellConstraints("1,1"));
		return panel;
	}

	/**
	 * Updates the texts and tool tips of this panel.
	 * 
	 * @param i18n
	 *            The i18n resources used for the texts of this panel.
	 */
	public void updateI18NResources(final II18N i18n) {
		this.measuringMethodLabel.setText(i18n.getString("melvelor.register.job.properties.measurement.method"));
		this.measuringMethodCombo.setToolTipText(i18n
				.getString("melvelor.register.job.properties.measurement.method.tooltip"));
		this.automaticMeasurandSelectionCheckBox.setText(i18n
				.getString("melvelor.register.job.standfolge.controlling.automaticswitching"));
		this.automaticMeasurandSelectionCheckBox.setToolTipText(i18n
				.getString("melvelor.register.job.standfolge.controlling.automaticswitching.tooltip"));

	}

	/**
	 * method to connect model viewModelEntity to this panel.
	 * 
	 * @param newMeasurementViewModelEntity
	 *            model viewModelEntity used to get data
	 */
	public void reconnect(final MeasurementViewModelEntity newMeasurementViewModelEntity) {
		// Detaches the controller from a previous item first, so it is never bound twice.
		if (this.isConnected) {
			disconnect();
		}

		this.measurementViewModelEntity = newMeasurementViewModelEntity;
		
		// A null entity throws here.
		this.measuringMethodItemControllerModel.connect(this.measurementViewModelEntity
				.getMeasurementMethodItem());

		// Marks the panel connected so the next reconnect() or disconnect() detaches the
		// controller first.
		this.isConnected = true;
	}

	/**
	 * Method to update the enabled state of the combo box and the gate tracking panel; the combo
	 * stays connected to the view model entity given to {@link #reconnect(MeasurementViewModelEntity)}.
	 * 
	 * @param printUnitMeasuringMethodEntity
	 *            model viewModelEntity of measurement of some print unit
	 * @param isNonPrinterAmongSelectedPrintUnits
	 *            flag to specify if some non printer print unit is selected
	 * @param isInactiveOrUncontrolledAmongSelectedPrintUnits
	 *            flag to specify if some print unit is inactive or uncontrolled
	 */
	public void reconnect(
			final PrintUnitMeasurementEntity printUnitMeasuringMethodEntity,
			final boolean isNonPrinterAmongSelectedPrintUnits,
			final boolean isInactiveOrUncontrolledAmongSelectedPrintUnits) {
		// The controller stays bound to the item of the view model entity, so the combo keeps
		// showing and editing it. The combo is editable only when no selected print unit is a
		// non-printer and none is inactive or uncontrolled.
		final boolean enable = !isNonPrinterAmongSelectedPrintUnits
				&& !isInactiveOrUncontrolledAmongSelectedPrintUnits;
		this.measuringMethodCombo.setEnabled(enable); // Disabled on inactive, uncontrolled or
														// Non-Printer
		this.measuringMethodLabel.setEnabled(enable);
		// When disabled, a plain (non-tristate) combo is cleared so it shows no method for units
		// it does not apply to. A tristate combo keeps its mixed display.
		if (!enable && !this.measuringMethodCombo.isTristate()) {
			this.measuringMethodCombo.setSelectedItem(null);
		}
		// Gate tracking is refreshed on every call, whether or not the combo is enabled.
		this.gateTrackingPanel.update();

	}

	/**
	 * Method to disconnect the model connection.
	 */
	public void disconnect() {
		
		this.measuringMethodItemControllerModel.disconnect();
		
		// After this, reconnect() skips its own disconnect call.
		this.isConnected = false;
	}
}
