package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.presentation.common.component.ECheckBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewModelEntity;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import org.apache.log4j.Logger;

/**
 * Panel for webGuidance of printunit in properties form.
 * 
 * 
 */
public class PrintUnitPropertiesWebGuidancePanel extends ESeparatorPanel {

	/** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** logger to log messages */
	private static final Logger logger = Logger.getLogger(PrintUnitPropertiesWebGuidancePanel.class);

	/** webguidance model viewModelEntity for holding data for this panel */
	private WebGuidanceViewModelEntity webGuidanceViewModelEntity;

	/** label for machine component */
	private ELabel machineComponentLabel;

	/** Field combo for machine component option to print unit */
	private EComboBox machineComponentOptionCombo;

	/** Controller to control tristate effects of machine component option combo */
	private EComboBoxItemTristateableControllerModel<String> machineComponentItemControllerModel;

	/** Label for dryer */
	private ELabel dryerLabel;

	/** Combo for dryer used for webguide */
	private EComboBox dryerOptionCombo;

	/** Controller to control tristate effects of dryer option combo */
	private EComboBoxItemTristateableControllerModel<String> dryerItemControllerModel;

	/** CheckBox for deciding use of chillroller */
	private ECheckBox chillRollerCheckBox;

	/** controller for chiil roller checkbox */
	private ECheckBoxItemTristateableControllerModel chillRollerItemControllerModel;

	/**
	 * Create New form
	 * 
	 * @param iLayout
	 *            The layout provider from @see PrintUnitPropertiesForm
	 */
	PrintUnitPropertiesWebGuidancePanel(final ILayout iLayout) {
		// Each combo and the check box sits in a fixed cell of the layout from iLayout, which must
		// provide columns 2 to 4 and rows 2, 4 and 6.
		super();
		final FormLayout layout = iLayout.getFormLayout();
		this.setLayout(layout);

		// maschine component
		this.machineComponentLabel = new ELabel("");
		this.add(this.machineComponentLabel, new CellConstraints(2, 2));
		
		this.machineComponentOptionCombo = new EComboBox();
		// Both text and icon key prefixes are given, so each machine component option renders with
		// a text and an icon.
		final ComboButtonIconTextRenderer renderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.printunit.text.",
				"melvelor.register.job.properties.printunit.icon.");
		this.machineComponentOptionCombo.setRenderer(renderer);
		// Each tristate controller is built right after its combo and before any connect, so it
		// wraps a combo that already has its renderer.
		this.machineComponentItemControllerModel = new EComboBoxItemTristateableControllerModel<String>(
		        this.machineComponentOptionCombo);
		this.add(this.machineComponentOptionCombo, new CellConstraints(3, 2, 2, 1));

		// dryer
		this.dryerLabel = new ELabel("");
		this.add(this.dryerLabel, new CellConstraints(2, 4));

		this.dryerOptionCombo = new EComboBox();
		final ComboButtonIconTextRenderer dryerComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.dryer.text.", "melvelor.register.job.properties.dryer.icon.");
		this.dryerOptionCombo.setRenderer(dryerComboRenderer);
		this.dryerItemControllerModel = new EComboBoxItemTristateableControllerModel<String>(
		        this.dryerOptionCombo);
		this.add(this.dryerOptionCombo, new CellConstraints(3, 4, 2, 1));

		// chill roller
		this.chillRollerCheckBox = new ECheckBox();
		this.chillRollerItemControllerModel = new ECheckBoxItemTristateableControllerModel(this.chillRollerCheckBox);
		// "left, center" keeps the check box at its preferred width inside its two-column span
		// instead of stretching it.
		this.add(this.chillRollerCheckBox, new CellConstraints("3, 6, 2, 1, left, center"));

	}

	/**
	 * @param i18n
	 *            The default i18n for this panel
	 */
	public void updateI18NResources(final II18N i18n) {
		// Sets the separator title. The field texts follow.
		this.setText(i18n.getString("melvelor.register.job.properties.separator.webguide"));
		this.machineComponentLabel.setText(i18n.getString("melvelor.register.job.properties.webguide.printingunit"));
		this.machineComponentOptionCombo.setToolTipText(i18n
				.getString("melvelor.register.job.properties.webguide.printingunit.tooltip"));
		this.dryerLabel.setText(i18n.getString("melvelor.register.job.properties.webguide.dryer"));
		this.dryerOptionCombo.setToolTipText(i18n.getString("melvelor.register.job.properties.webguide.dryer.tooltip"));

		this.chillRollerCheckBox.setText(i18n.getString("melvelor.register.job.properties.webguide.coolingcylinder"));
		this.chillRollerCheckBox.setToolTipText(i18n
				.getString("melvelor.register.job.properties.webguide.coolingcylinder.tooltip"));

	}

	/**
	 * method for connecting model/viewModelEntity to this panel
	 * 
	 * @param newWebGuidanceViewModelEntity
	 *            model/viewModelEntity used for data of this panel
	 */
	public void reconnect(final WebGuidanceViewModelEntity newWebGuidanceViewModelEntity) {
		// The new entity replaces the old one without detaching the old controllers, so callers
		// pair this with disconnect(). A null entity throws at the first connect.
		this.webGuidanceViewModelEntity = newWebGuidanceViewModelEntity;

		// All three controllers bind to items of the same entity, so the panel always shows one
		// print unit selection consistently.
		this.machineComponentItemControllerModel.connect( this.webGuidanceViewModelEntity
				.getComponentItem());

		this.dryerItemControllerModel.connect(this.webGuidanceViewModelEntity.getDryerItem());

		this.chillRollerItemControllerModel.connect(this.webGuidanceViewModelEntity.getChillRollerInUseItem());

	}

	/**
	 * method to disconnect data model from this panel
	 */
	public void disconnect() {
		
		// Detaches all three controllers. The entity reference stays set until the next
		// reconnect().
		this.machineComponentItemControllerModel.disconnect();

		this.dryerItemControllerModel.disconnect();

		this.chillRollerItemControllerModel.disconnect();
	}
}
