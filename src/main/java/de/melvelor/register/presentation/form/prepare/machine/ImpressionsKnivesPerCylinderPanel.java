package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.common.component.ETextFieldIntegerItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;

/**
 * Panel for viewing impressions and knives per cylinder.<br>
 * Note: This panel is visible only if either impressions or knives per cylinder
 * is visible.<br>
 * <br>
 * Path: PrintUnitPropertiesForm -> PropertyPanel ->
 * ImpressionsKnivesPerCylinderPanel
 * 
 * 
 */
final class ImpressionsKnivesPerCylinderPanel extends ESeparatorPanel {

	/* Constants */
	/** UID. */
	private static final long serialVersionUID = 9151802424689361990L;

	/**
	 * Set by connect and read by disconnect. disconnect before any connect throws a
	 * NullPointerException, because this field is still null.
	 */
	private CylinderViewEntity cylinderViewModelEntity;

	/** Label: "Impression per cylinder". */
	private final ELabel impressionsPerCylinderLabel;

	/** Text field: "Impression per cylinder". */
	private final ETextFieldDouble impressionsPerCylinderTextField;

	/** View model for item: impressions per cylinder. */
	private final ETextFieldIntegerItemTristateableControllerModel impressionsPerCylinderItemControllerModel;

	/** Label: "Knives per cylinder". */
	private final ELabel knivesPerCylinderLabel;

	/** Text field: "Knives per cylinder". */
	private final ETextFieldDouble knivesPerCylinderTextField;

	/** View model for item: knives per cylinder. */
	private final ETextFieldIntegerItemTristateableControllerModel knivesPerCylinderItemControllerModel;
	
	/** The loose-coupling layout object for loading via layout database. */
	static final String CYLINDER_PANEL = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel."
		+ "CylinderPanel";

	/**
	 * Constructs the Panel for viewing impressions and knives per cylinder.
	 */
	private ImpressionsKnivesPerCylinderPanel() {
		impressionsPerCylinderLabel = new ELabel();
		impressionsPerCylinderTextField = new ETextFieldDouble(0);
		// Unlike the gate presetting field, these items are bound without a length unit.
		impressionsPerCylinderItemControllerModel = new ETextFieldIntegerItemTristateableControllerModel(
		        impressionsPerCylinderTextField);

		knivesPerCylinderLabel = new ELabel();
		knivesPerCylinderTextField = new ETextFieldDouble(0);
		knivesPerCylinderItemControllerModel = new ETextFieldIntegerItemTristateableControllerModel(
		        knivesPerCylinderTextField);
	}

	/**
	 * Creates the Panel for viewing impressions and knives per cylinder.
	 * @return the ImpressionsKnivesPerCylinderPanel
	 */
	static ImpressionsKnivesPerCylinderPanel create() {
		ImpressionsKnivesPerCylinderPanel result = new ImpressionsKnivesPerCylinderPanel();
		
		ILayoutDatabase layoutDatabase = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn");
		// The layout is stored under the CylinderPanel key, not under this class's name.
		ILayout iLayout = layoutDatabase.getLayout(CYLINDER_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		// add label
		result.add(result.impressionsPerCylinderLabel, new CellConstraints(2, 2));
		// add text field
		result.add(result.impressionsPerCylinderTextField, new CellConstraints(3, 2));
		
		// add label
		result.add(result.knivesPerCylinderLabel, new CellConstraints(2, 4));
		// add text field
		result.add(result.knivesPerCylinderTextField, new CellConstraints(3, 4));

		return result;
	}

	public void connect(CylinderViewEntity newCylinderViewModelEntity) {
		this.cylinderViewModelEntity = newCylinderViewModelEntity;

		impressionsPerCylinderItemControllerModel.connect(cylinderViewModelEntity.getNumberOfImpressionsItem());
		knivesPerCylinderItemControllerModel.connect(cylinderViewModelEntity.getNumberOfKnivesItem());
		
		// Each call adds both listeners again. Only the entity stored by the last connect has its
		// listeners removed by disconnect.
		cylinderViewModelEntity.getNumberOfImpressionsItem().getVisibleListenable().addListener(impressionsPerCylinderVisibleListener);
		cylinderViewModelEntity.getNumberOfKnivesItem().getVisibleListenable().addListener(knivesPerCylinderVisibleListener);
	}

	public void disconnect() {
		impressionsPerCylinderItemControllerModel.disconnect();
		knivesPerCylinderItemControllerModel.disconnect();
		
		cylinderViewModelEntity.getNumberOfImpressionsItem().getVisibleListenable().removeListener(impressionsPerCylinderVisibleListener);
		cylinderViewModelEntity.getNumberOfKnivesItem().getVisibleListenable().removeListener(knivesPerCylinderVisibleListener);
	}
	
	/** Listener that changes visibility of the 'impressions per cylinder' item. */
	private final Listenable.Listener<Boolean> impressionsPerCylinderVisibleListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean isVisible) {
			// Only the label is shown or hidden here. The text field keeps its visibility. The
			// labels also serve as the visibility state read by updateVisibility.
			impressionsPerCylinderLabel.setVisible(isVisible);
			updateVisibility();
		}
	};

	/** Listener that changes visibility of the 'knives per cylinder' item. */
	private final Listenable.Listener<Boolean> knivesPerCylinderVisibleListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean isVisible) {
			knivesPerCylinderLabel.setVisible(isVisible);
			updateVisibility();
		}
	};

	/**
	 * Update visibility of the whole panel. The panel is invisible, if neither
	 * label is visible.
	 */
	private void updateVisibility() {
		// Component.isVisible reports the label's own flag, not whether it is showing. Hiding the
		// panel therefore does not make the labels read as hidden, and the panel can reappear when
		// one item turns visible again. Example: impressions hidden and knives visible keeps the
		// panel visible. Only both hidden hides it.
		if (!impressionsPerCylinderLabel.isVisible() && !knivesPerCylinderLabel.isVisible()) {
			setVisible(false);
		} else {
			setVisible(true);
		}
	}
	
	/**
	 * Updates the texts of this panel from the given i18n bundle.
	 * @param i18n I18N bundle
	 */
	void updateI18NResources(II18N i18n) {
		// Update separator text
		String cylinder = i18n.getString("melvelor.register.job.properties.separator.cylinder");
		// On a separator panel, setText sets the title of the panel itself.
		setText(cylinder);
		
		// Update GUI component texts
		// 'impressions per cylinder'
		String capacity = i18n.getString("melvelor.register.job.properties.cylinder.capacity");
		String capacityTip = i18n.getString("melvelor.register.job.properties.cylinder.capacity.tooltip");
		impressionsPerCylinderLabel.setText(capacity);
		impressionsPerCylinderTextField.setToolTipText(capacityTip);
		// The input title uses the same text as the label, so the entry prompt matches the
		// caption.
		impressionsPerCylinderTextField.setInputTitle(capacity);
		
		// 'knives per cylinder'
		String cuttings = i18n.getString("melvelor.register.job.properties.cylinder.cuttings");
		String cuttingsTip = i18n.getString("melvelor.register.job.properties.cylinder.cuttings.tooltip");
		knivesPerCylinderLabel.setText(cuttings);
		knivesPerCylinderTextField.setToolTipText(cuttingsTip);
		knivesPerCylinderTextField.setInputTitle(cuttings);
	}

}
