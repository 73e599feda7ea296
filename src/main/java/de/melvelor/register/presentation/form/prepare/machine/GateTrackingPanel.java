package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.common.component.ECheckBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EPanel;

/**
 * Panel for activating cylinder gate tracking.<br>
 * <br>
 * Path: PrintUnitPropertiesForm -> PropertyPanel ->
 * GateTrackingPanel
 * 
 * 
 */
final class GateTrackingPanel extends EPanel {
	/* Constants */
	/** UID. */
	private static final long serialVersionUID = 2731853128011156839L;

	/** The loose-coupling layout object for loading via layout database. */
	private static final String PROPERTY_PANEL_GATE_TRACKING = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.GateTrackingPanel";

	/** Checkbox for activating auto gate tracking. */
	private ECheckBox gateTrackingCheckbox = new ECheckBox();

	/** Controller model for gate tracking checkbox. */
	private ECheckBoxItemTristateableControllerModel gateTrackingItemControllerModel = new ECheckBoxItemTristateableControllerModel(
	        gateTrackingCheckbox);

	/**
	 * Private constructor ensures use of factory method instead.
	 */
	private GateTrackingPanel() {
		// Nothing to do
	}

	/**
	 * Factory method.
	 * 
	 * @param layoutDatabase Layout database use to create gate tracking panel
	 * @return new instance
	 */
	static GateTrackingPanel create(ILayoutDatabase layoutDatabase) {
		GateTrackingPanel result = new GateTrackingPanel();

		// Unlike the other panels, this one takes the layout database from the caller instead of
		// looking it up by plug-in name.
		ILayout iLayout = layoutDatabase.getLayout(PROPERTY_PANEL_GATE_TRACKING);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		// Add auto gate tracking checkbox
		result.add(result.gateTrackingCheckbox, new CellConstraints(1, 2));

		return result;
	}

	/**
	 * Connects view with model.
	 * 
	 * @param autoGatetracking
	 *            Boolean item to determine auto gate tracking mode.
	 */
	void connect(ItemBooleanTristateable autoGatetracking) {
		// No model reference is kept here. disconnect relies entirely on the controller model's
		// own state.
		gateTrackingItemControllerModel.connect(autoGatetracking);
	}

	/**
	 * Disconnects view from model.
	 */
	void disconnect() {
		gateTrackingItemControllerModel.disconnect();
	}

	/**
	 * Initializes this view with i18n strings.
	 * @param i18n I18N bundle
	 */
	void updateI18NResources(II18N i18n) {
		// The checkbox text is the only caption, because this panel has no separate label.
		gateTrackingCheckbox.setText(i18n.getString("melvelor.register.job.controller.referencevalue.autotornachfuehrung"));
		gateTrackingCheckbox.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.autotornachfuehrung.tooltip"));
	}

}
