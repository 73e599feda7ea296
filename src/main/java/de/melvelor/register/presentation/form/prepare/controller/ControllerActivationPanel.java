/*
 * Panel with two titled sub-panels, each holding one check box: one for the length register's
 * active item and one for the side register's. Each check box is bound to the isActive item of its
 * view entity through a tristateable controller model. reconnect connects both models, disconnect
 * releases them, and updateI18NResources fills the titles, texts and tooltips.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.presentation.common.component.ECheckBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

class ControllerActivationPanel extends EPanel
{

	private static final long serialVersionUID = 1L;

	private ESeparatorPanel activationLengthPanel;

	private ESeparatorPanel activationSidePanel;

	private ECheckBox checkBoxLengthActive;
	
	private ECheckBox checkBoxSideActive;
	
	private ECheckBoxItemTristateableControllerModel lengthActiveItemControllerModel;
	
	private ECheckBoxItemTristateableControllerModel sideActiveItemControllerModel;
	
	ControllerActivationPanel(final ILayout panelLayout, final ILayout lengthLayout, final ILayout sideLayout)
	{
		createControllerActivationPanel(panelLayout, lengthLayout, sideLayout);
	}

	private void createControllerActivationPanel(final ILayout panelLayout, final ILayout lengthLayout, final ILayout sideLayout)
	{
		setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

		// The outer layout comes from panelLayout. Each sub-panel takes its own layout, and its
		// position in the outer panel, from lengthLayout or sideLayout.
		setLayout(panelLayout.getFormLayout());

		// Titles start empty and are filled by updateI18NResources. The check box goes to cell (2,
		// 2), so each sub-layout needs at least two columns and two rows.
		activationLengthPanel = new ESeparatorPanel("");
		checkBoxLengthActive = new ECheckBox();
		lengthActiveItemControllerModel = new ECheckBoxItemTristateableControllerModel(checkBoxLengthActive);

		FormLayout layout = lengthLayout.getFormLayout();
		activationLengthPanel.setLayout(layout);
		activationLengthPanel.add(checkBoxLengthActive, new CellConstraints(2, 2, CellConstraints.LEFT, CellConstraints.CENTER));

		CellConstraints constraints = lengthLayout.getCellConstraints();
		add(activationLengthPanel, constraints);

		activationSidePanel = new ESeparatorPanel("");
		checkBoxSideActive = new ECheckBox();
		sideActiveItemControllerModel = new ECheckBoxItemTristateableControllerModel(checkBoxSideActive);
		
		layout = sideLayout.getFormLayout();
		activationSidePanel.setLayout(layout);
		activationSidePanel.add(checkBoxSideActive, new CellConstraints(2, 2, CellConstraints.LEFT, CellConstraints.CENTER));

		constraints = sideLayout.getCellConstraints();
		add(activationSidePanel, constraints);
	}

	/**
	 * Both entities must be non-null; each check-box model receives the isActive item of its own
	 * entity.
	 */
	public void reconnect(final RegisterControlViewEntity controlLenghtViewEntity,
            final RegisterControlViewEntity controlSideViewEntity)
    {
		lengthActiveItemControllerModel.connect(controlLenghtViewEntity.getIsActiveItem());
		sideActiveItemControllerModel.connect(controlSideViewEntity.getIsActiveItem());
    }

    public void disconnect()
    {
    	// Releases both models connected by reconnect.
    	lengthActiveItemControllerModel.disconnect();
    	sideActiveItemControllerModel.disconnect();
    }

    public void updateI18NResources(final II18N i18n)
    {
    	// Sub-panel titles name the register, while the check-box texts and tooltips use the
    	// separate keys ending in aktiv.
    	activationLengthPanel.setText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.laengsregister"));
    	activationSidePanel.setText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.seitenregister"));
    	
    	checkBoxLengthActive.setText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.laengsregisteraktiv"));
    	checkBoxLengthActive.setToolTipText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.laengsregisteraktiv.tooltip"));
    	checkBoxSideActive.setText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.seitenregisteraktiv"));
    	checkBoxSideActive.setToolTipText(
    			i18n.getString("melvelor.register.job.controller.referencevalue.seitenregisteraktiv.tooltip"));
    }

}
