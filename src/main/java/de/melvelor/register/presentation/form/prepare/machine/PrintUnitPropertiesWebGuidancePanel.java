/*
 * Builds a form section with a web-guidance component combo box, a dryer combo box and a
 * chill-roller check box, each wrapped in a tristateable controller model. The constructor places
 * the controls in the FormLayout supplied by the ILayout and creates the three controller models
 * once for the panel's lifetime. updateI18NResources fills in the separator title, labels and
 * tooltips. reconnect binds the controller models to the matching items of a
 * WebGuidanceViewEntity, and disconnect unbinds the same three models.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.presentation.common.component.ECheckBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewEntity;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;

import org.apache.log4j.Logger;

public class PrintUnitPropertiesWebGuidancePanel extends ESeparatorPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(PrintUnitPropertiesWebGuidancePanel.class);

	/**
	 * Set by reconnect to the entity whose items the controller models are bound to.
	 */
	private WebGuidanceViewEntity webGuidanceViewModelEntity;

	private ELabel machineComponentLabel;
	private EComboBox<WebGuidance> machineComponentOptionCombo;
	private EComboBoxItemTristateableControllerModel<WebGuidance> machineComponentItemControllerModel;

	private ELabel dryerLabel;
	private EComboBox<Dryers> dryerOptionCombo;
	private EComboBoxItemTristateableControllerModel<Dryers> dryerItemControllerModel;

	private ECheckBox chillRollerCheckBox;
	private ECheckBoxItemTristateableControllerModel chillRollerItemControllerModel;

	/**
	 * Package-private, so only code in this package can create the panel. Controls sit at fixed
	 * cells: labels in column 2, and each input starts in column 3 and spans two columns, on rows
	 * 2, 4 and 6.
	 */
	PrintUnitPropertiesWebGuidancePanel(ILayout aLayout) {

		FormLayout layout = aLayout.getFormLayout();

		this.setLayout(layout);

		// Labels start with empty text until updateI18NResources supplies the translated strings.
		machineComponentLabel = new ELabel("");
		add(machineComponentLabel, new CellConstraints(2, 2));

		machineComponentOptionCombo = new EComboBox<WebGuidance>();
		// The renderer gets separate key prefixes for item text and item icons.
		ComboButtonIconTextRenderer renderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.printunit.text.", "melvelor.register.job.properties.printunit.icon.");
		machineComponentOptionCombo.setRenderer(renderer);
		// Built around the combo so that reconnect and disconnect can later bind and unbind it
		// against a view-entity item.
		machineComponentItemControllerModel = new EComboBoxItemTristateableControllerModel<WebGuidance>(
				machineComponentOptionCombo);
		add(machineComponentOptionCombo, new CellConstraints(3, 2, 2, 1));

		dryerLabel = new ELabel("");
		add(dryerLabel, new CellConstraints(2, 4));

		dryerOptionCombo = new EComboBox<Dryers>();
		ComboButtonIconTextRenderer dryerComboRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.dryer.text.", "melvelor.register.job.properties.dryer.icon.");
		dryerOptionCombo.setRenderer(dryerComboRenderer);
		dryerItemControllerModel = new EComboBoxItemTristateableControllerModel<Dryers>(dryerOptionCombo);
		add(dryerOptionCombo, new CellConstraints(3, 4, 2, 1));

		chillRollerCheckBox = new ECheckBox();
		chillRollerItemControllerModel = new ECheckBoxItemTristateableControllerModel(chillRollerCheckBox);
		// The string form puts the check box at column 3, row 6, spanning two columns, aligned
		// left and vertically centred in its cell. There is no separate label, so its own text is
		// set in updateI18NResources.
		add(chillRollerCheckBox, new CellConstraints("3, 6, 2, 1, left, center"));

	}

	/**
	 * Only overwrites texts, each looked up by a fixed key: the separator title, both labels, the
	 * check box text and three tooltips.
	 */
	public void updateI18NResources(II18N i18n) {
		this.setText(i18n.getString("melvelor.register.job.properties.separator.webguide"));

		machineComponentLabel.setText(i18n.getString("melvelor.register.job.properties.webguide.printingunit"));
		machineComponentOptionCombo
				.setToolTipText(i18n.getString("melvelor.register.job.properties.webguide.printingunit.tooltip"));

		dryerLabel.setText(i18n.getString("melvelor.register.job.properties.webguide.dryer"));

		dryerOptionCombo.setToolTipText(i18n.getString("melvelor.register.job.properties.webguide.dryer.tooltip"));

		chillRollerCheckBox.setText(i18n.getString("melvelor.register.job.properties.webguide.coolingcylinder"));

		chillRollerCheckBox.setToolTipText(i18n.getString("melvelor.register.job.properties.webguide.coolingcylinder.tooltip"));
	}

	/**
	 * Binds the component item to the web-guidance combo, the dryer item to the dryer combo and
	 * the chill-roller-in-use item to the check box. A null entity throws a NullPointerException
	 * on the first getter call, after the field has already been overwritten.
	 */
	public void reconnect(WebGuidanceViewEntity newWebGuidanceViewModelEntity) {
		webGuidanceViewModelEntity = newWebGuidanceViewModelEntity;

		machineComponentItemControllerModel.connect(webGuidanceViewModelEntity.getComponentItem());

		dryerItemControllerModel.connect(webGuidanceViewModelEntity.getDryerItem());

		chillRollerItemControllerModel.connect(webGuidanceViewModelEntity.getChillRollerInUseItem());
	}

	/**
	 * Unbinds the three controller models in the order they were bound, and leaves the stored
	 * entity in place.
	 */
	public void disconnect() {
		machineComponentItemControllerModel.disconnect();

		dryerItemControllerModel.disconnect();

		chillRollerItemControllerModel.disconnect();
	}

}
