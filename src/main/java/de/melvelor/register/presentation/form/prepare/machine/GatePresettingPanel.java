package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.common.component.ELabelUnitControllerModel;
import de.melvelor.register.presentation.common.component.ETextFieldIntegerItemTristateableControllerModel;
import de.melvelor.register.presentation.common.multiselection.api.ItemIntegerTristateable;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;

/**
 * Panel for setting cylinder gate presetting.<br>
 * <br>
 * Path: PrintUnitPropertiesForm -> PropertyPanel -> GatePresettingPanel
 * 
 * 
 */
final class GatePresettingPanel extends ESeparatorPanel {

	/* Constants */
	/** UID. */
	private static final long serialVersionUID = 1L;

	/** The loose-coupling layout object for loading via layout database. */
	static final String GATE_PRESETTING_PANEL = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel."
	        + "GatePresettingPanel";

	/**
	 * Set by connect and read by disconnect. disconnect before any connect throws a
	 * NullPointerException, because this field is still null.
	 */
	private CylinderViewEntity cylinderViewModelEntity;

	/** Label: "Cylinder distance from zero line". */
	private final ELabel cylinderDistanceFromZeroLineLabel;

	/** Text field: "Cylinder distance from zero line". */
	private final ETextFieldDouble cylinderDistanceFromZeroLineTextField;

	/** View model for item: cylinder distance from zero line. */
	private final ETextFieldIntegerItemTristateableControllerModel cylinderDistanceFromZeroLineItemControllerModel;

	/** Unit label: "Cylinder distance from zero line". */
	private final ELabel cylinderDistanceFromZeroLineUnitLabel;

	/** Controller model for unit label: cylinder distance from zero line. */
	private final ELabelUnitControllerModel cylinderDistanceFromZeroLineUnitLabelControllerModel;

	/**
	 * Constructs the cylinder gate presetting panel.
	 */
	private GatePresettingPanel() {
		cylinderDistanceFromZeroLineLabel = new ELabel();
		cylinderDistanceFromZeroLineTextField = new ETextFieldDouble(3);
		// The item is bound with millimetres as its length unit.
		cylinderDistanceFromZeroLineItemControllerModel = new ETextFieldIntegerItemTristateableControllerModel(
		        cylinderDistanceFromZeroLineTextField, LengthUnitID.MM);
		cylinderDistanceFromZeroLineUnitLabel = new ELabel();
		cylinderDistanceFromZeroLineUnitLabelControllerModel = new ELabelUnitControllerModel(
		        cylinderDistanceFromZeroLineUnitLabel);
	}

	/**
	 * Creates the cylinder gate presetting panel.
	 * 
	 * @return the GatePresettingPanel
	 */
	static GatePresettingPanel create() {
		GatePresettingPanel result = new GatePresettingPanel();
		// The cast assumes the plug-in registered under this name implements ILayoutDatabase.
		// Otherwise a ClassCastException is thrown here.
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn");
		ILayout iLayout = layoutDatabase.getLayout(GATE_PRESETTING_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		// The FormLayout must be set before adding, because the CellConstraints below are only
		// read by it. The stored layout must define at least 5 columns and 2 rows.
		result.setLayout(layout);

		// Label, field and unit label use columns 2, 3 and 5 of row 2. Column 4 stays empty.
		result.add(result.cylinderDistanceFromZeroLineLabel, new CellConstraints(2, 2));
		result.add(result.cylinderDistanceFromZeroLineTextField, new CellConstraints(3, 2));
		result.add(result.cylinderDistanceFromZeroLineUnitLabel, new CellConstraints(5, 2));

		result.cylinderDistanceFromZeroLineTextField.setEnabled(true);
		result.cylinderDistanceFromZeroLineLabel.setEnabled(true);
		result.cylinderDistanceFromZeroLineUnitLabel.setEnabled(true);

		return result;
	}

	/**
	 * Each call adds the visibility listener again. Calling connect twice without a disconnect in
	 * between leaves the first entity's listener attached, because disconnect removes only from
	 * the entity stored last.
	 */
	public void connect(CylinderViewEntity newCylinderViewModelEntity) {
		this.cylinderViewModelEntity = newCylinderViewModelEntity;

		ItemIntegerTristateable gatePresettingItem = cylinderViewModelEntity.getGatePresettingItem();
		cylinderDistanceFromZeroLineItemControllerModel.connect(gatePresettingItem, true);
		cylinderDistanceFromZeroLineUnitLabelControllerModel.connect(gatePresettingItem);
		// From here on, the whole panel follows the visibility of the gate presetting item.
		gatePresettingItem.getVisibleListenable().addListener(gatePresettingVisibleListener);
	}

	public void disconnect() {
		cylinderDistanceFromZeroLineItemControllerModel.disconnect();
		cylinderDistanceFromZeroLineUnitLabelControllerModel.disconnect();
		
		// Removes the listener from the item of the entity stored by the last connect, so the
		// listener comes off the same item it was added to.
		cylinderViewModelEntity.getGatePresettingItem().getVisibleListenable().removeListener(gatePresettingVisibleListener);
	}

	/** Listener that updates the view of the 'gate presetting' panel. */
	private Listenable.Listener<Boolean> gatePresettingVisibleListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean isVisible) {
			// The Boolean is unboxed, so a null value would throw a NullPointerException.
			GatePresettingPanel.this.setVisible(isVisible);
		}
	};

	/**
	 * Updates the texts of this panel from the given i18n bundle.
	 * @param i18n I18N bundle
	 */
	void updateI18NResources(II18N i18n) {
		
		// On a separator panel, setText sets the title of the panel itself.
		String cylinder = i18n.getString("melvelor.register.job.properties.separator.gatepresetting");
		setText(cylinder);

		String distanceText = i18n.getString("melvelor.register.job.properties.gatepresetting.cylinderdistancefromzeroline");
		String distanceToolTip = i18n.getString("melvelor.register.job.properties.gatepresetting.cylinderdistancefromzeroline.tooltip");
		
		cylinderDistanceFromZeroLineLabel.setText(distanceText);
		cylinderDistanceFromZeroLineTextField.setToolTipText(distanceToolTip);
		cylinderDistanceFromZeroLineTextField.setInputTitle(distanceText);
	}

}
