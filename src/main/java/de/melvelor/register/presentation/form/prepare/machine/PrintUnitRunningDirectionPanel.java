/*
 * Builds a form section with a label and a running-direction combo box, whose controller model is
 * bound to the running-direction item of a CylinderViewEntity. reconnect binds the combo and
 * registers a listener that shows or hides the label along with the item's visibility. disconnect
 * unbinds the combo and removes that listener from the last connected entity. updateI18NResources
 * sets the separator title, the label text and the combo tooltip.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;

public class PrintUnitRunningDirectionPanel extends ESeparatorPanel {

	private static final long serialVersionUID = 1L;

	private ELabel rotatingDirectionLabel;

	private EComboBox<RunningDirections> runningDirectionCombo;

	private CylinderViewEntity cylinderEntity;

	private EComboBoxItemTristateableControllerModel<RunningDirections> runningDirectionsItemControllerModel;

	public PrintUnitRunningDirectionPanel(ILayout aLayout) {

		setLayout(aLayout.getFormLayout());

		rotatingDirectionLabel = new ELabel();
		add(rotatingDirectionLabel, new CellConstraints(2, 2));

		runningDirectionCombo = new EComboBox<RunningDirections>();
		add(runningDirectionCombo, new CellConstraints(3, 2, 2, 1));

		// Only a text key prefix is passed, and the icon prefix is null.
		ComboButtonIconTextRenderer runningDirectionRenderer = new ComboButtonIconTextRenderer(
				"melvelor.register.job.properties.bahnfuehrung.text.", null);
		runningDirectionCombo.setRenderer(runningDirectionRenderer);
		runningDirectionsItemControllerModel = new EComboBoxItemTristateableControllerModel<RunningDirections>(
				runningDirectionCombo);

	}

	/**
	 * Each call adds the visibility listener to the given entity's item. The entity is stored so
	 * that disconnect can later remove the listener from that same item.
	 */
	public void reconnect(CylinderViewEntity newCylinderViewModelEntity) {

		cylinderEntity = newCylinderViewModelEntity;
	
		runningDirectionsItemControllerModel.connect(cylinderEntity.getRunningDirectionsItem());
		
		// The label follows the visibility of the running direction option.
		cylinderEntity.getRunningDirectionsItem().getVisibleListenable().addListener(isOptionRunningDirectionEnabled);
	}

	public void disconnect() {

		runningDirectionsItemControllerModel.disconnect();
		// Covers disconnect running before any reconnect, when no entity has been stored and no
		// listener has been added.
		if (cylinderEntity != null) {
			cylinderEntity.getRunningDirectionsItem().getVisibleListenable().removeListener(isOptionRunningDirectionEnabled);
		}

	}


	public void updateI18NResources(II18N i18n) {
		this.setText(i18n.getString("melvelor.register.job.properties.separator.runningdirection"));

		rotatingDirectionLabel.setText(i18n.getString("melvelor.register.job.properties.runningdirection.runningdirection"));

		runningDirectionCombo.setToolTipText(i18n
				.getString("melvelor.register.job.properties.runningdirection.runningdirection.tooltip"));
	}

	/**
	 * Kept in a field so the very instance that was added can be handed to removeListener. A fresh
	 * anonymous instance has identity equality and would not match the registered one.
	 */
	private Listenable.Listener<Boolean> isOptionRunningDirectionEnabled = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean property) {
			rotatingDirectionLabel.setVisible(property);
		}
	};
}
