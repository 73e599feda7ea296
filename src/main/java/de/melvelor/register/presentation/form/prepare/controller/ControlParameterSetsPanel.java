/*
 * Separator panel with four combo boxes that choose a ControlParameterSet for forward and
 * backward, for the length and the side register, each beside a label. Every combo box is bound
 * through a tristateable item controller model. Every label is bound through a label controller
 * model fed by the enabled and visible listenables of the same item, so both controls in a row
 * follow one item. The constructor lays out the controls, reconnect binds them to a length and a
 * side view entity, disconnect releases all eight models, and updateI18NResources sets the texts.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.presentation.common.component.EComboBoxItemTristateableControllerModel;
import de.melvelor.register.presentation.common.component.ELabelControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

class ControlParameterSetsPanel extends ESeparatorPanel
{

	private ELabel labelControlParameterSetLengthForward;

	private EComboBox<ControlParameterSet> textFieldControlParameterSetLengthForward;

	private ELabel labelControlParameterSetLengthBackward;

	private EComboBox<ControlParameterSet> textFieldControlParameterSetLengthBackward;

	private ELabel labelControlParameterSetSideForward;

	private EComboBox<ControlParameterSet> textFieldControlParameterSetSideForward;

	private ELabel labelControlParameterSetSideBackward;

	private EComboBox<ControlParameterSet> textFieldControlParameterSetSideBackward;
	
	/**
	 * One model per combo box, created together with it; connect and disconnect act on these
	 * models, not on the combo boxes directly.
	 */
	private EComboBoxItemTristateableControllerModel<ControlParameterSet> parameterSetLengthForwardItemControllerModel;
	
	private EComboBoxItemTristateableControllerModel<ControlParameterSet> parameterSetLengthBackwardItemControllerModel;
	
	private EComboBoxItemTristateableControllerModel<ControlParameterSet> parameterSetSideForwardItemControllerModel;
	
	private EComboBoxItemTristateableControllerModel<ControlParameterSet> parameterSetSideBackwardItemControllerModel;
	
	/**
	 * Label models; each is connected to the same item as the combo box in its row.
	 */
	private ELabelControllerModel parameterSetLengthForwardLabelControllerModel;

	private ELabelControllerModel parameterSetLengthBackwardLabelControllerModel;

	private ELabelControllerModel parameterSetSideForwardLabelControllerModel;

	private ELabelControllerModel parameterSetSideBackardLabelControllerModel;

	/**
	 * All controls and models exist once the constructor returns, so the other methods can be
	 * called on any constructed panel.
	 */
	ControlParameterSetsPanel(final ILayout panelLayout)
	{
		createControlParameterSetsPanel(panelLayout);
	}

	private void createControlParameterSetsPanel(final ILayout panelLayout)
	{
		setTextPosition(1);
		this.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

		// The layout comes from the caller. The constraints below reach column 8 and row 3, so it
		// must define at least eight columns and three rows, or laying out the panel fails.
		setLayout(panelLayout.getFormLayout());
		labelControlParameterSetLengthForward = new ELabel();
		textFieldControlParameterSetLengthForward = new EComboBox<ControlParameterSet>();
		labelControlParameterSetLengthBackward = new ELabel();
		textFieldControlParameterSetLengthBackward = new EComboBox<ControlParameterSet>();

		labelControlParameterSetSideForward = new ELabel();
		textFieldControlParameterSetSideForward = new EComboBox<ControlParameterSet>();
		labelControlParameterSetSideBackward = new ELabel();
		textFieldControlParameterSetSideBackward = new EComboBox<ControlParameterSet>();
		
		// Each model wraps the combo box it will drive; reconnect supplies the item later.
		parameterSetLengthForwardItemControllerModel = new EComboBoxItemTristateableControllerModel<ControlParameterSet>(textFieldControlParameterSetLengthForward);
		parameterSetLengthBackwardItemControllerModel = new EComboBoxItemTristateableControllerModel<ControlParameterSet>(textFieldControlParameterSetLengthBackward);
		parameterSetSideForwardItemControllerModel = new EComboBoxItemTristateableControllerModel<ControlParameterSet>(textFieldControlParameterSetSideForward);
		parameterSetSideBackwardItemControllerModel = new EComboBoxItemTristateableControllerModel<ControlParameterSet>(textFieldControlParameterSetSideBackward);
		
		parameterSetLengthForwardLabelControllerModel = new ELabelControllerModel(labelControlParameterSetLengthForward);
		parameterSetLengthBackwardLabelControllerModel = new ELabelControllerModel(labelControlParameterSetLengthBackward);
		parameterSetSideForwardLabelControllerModel = new ELabelControllerModel(labelControlParameterSetSideForward);
		parameterSetSideBackardLabelControllerModel = new ELabelControllerModel(labelControlParameterSetSideBackward);

		// Length controls sit in columns 2 and 3 and side controls in columns 7 and 8; forward is
		// on row 2 and backward on row 3 in both groups.
		add(labelControlParameterSetLengthForward, new CellConstraints(2,2));
		add(textFieldControlParameterSetLengthForward, new CellConstraints(3,2));
		add(labelControlParameterSetLengthBackward, new CellConstraints(2,3));
		add(textFieldControlParameterSetLengthBackward, new CellConstraints(3,3));

		add(labelControlParameterSetSideForward, new CellConstraints(7,2));
		add(textFieldControlParameterSetSideForward, new CellConstraints(8,2));
		add(labelControlParameterSetSideBackward, new CellConstraints(7,3));
		add(textFieldControlParameterSetSideBackward, new CellConstraints(8,3));
		
	}
	
    /**
     * Both entities are dereferenced and must be non-null. The length entity drives columns 2 and
     * 3, and the side entity drives columns 7 and 8.
     */
    public void reconnect(final RegisterControlViewEntity controlLenghtViewEntity,
            final RegisterControlViewEntity controlSideViewEntity)
    {	
    	parameterSetLengthForwardItemControllerModel.connect(controlLenghtViewEntity.getControlParameterSetForwardItem());
    	parameterSetLengthBackwardItemControllerModel.connect(controlLenghtViewEntity.getControlParameterSetBackwardItem());
    	parameterSetSideForwardItemControllerModel.connect(controlSideViewEntity.getControlParameterSetForwardItem());
    	parameterSetSideBackwardItemControllerModel.connect(controlSideViewEntity.getControlParameterSetBackwardItem());

    	// A label gets the enabled and visible listenables of the item its neighbouring combo box
    	// is bound to; for example, the length forward label follows the forward item of the
    	// length entity.
    	parameterSetLengthForwardLabelControllerModel.connect(controlLenghtViewEntity.getControlParameterSetForwardItem().getEnabledListenable(),
    			controlLenghtViewEntity.getControlParameterSetForwardItem().getVisibleListenable());
    	parameterSetLengthBackwardLabelControllerModel.connect(controlLenghtViewEntity.getControlParameterSetBackwardItem().getEnabledListenable(),
    			controlLenghtViewEntity.getControlParameterSetBackwardItem().getVisibleListenable());
    	parameterSetSideForwardLabelControllerModel.connect(controlSideViewEntity.getControlParameterSetForwardItem().getEnabledListenable(),
    			controlSideViewEntity.getControlParameterSetForwardItem().getVisibleListenable());
    	parameterSetSideBackardLabelControllerModel.connect(controlSideViewEntity.getControlParameterSetBackwardItem().getEnabledListenable(),
    			controlSideViewEntity.getControlParameterSetBackwardItem().getVisibleListenable());
    }

	/**
	 * Releases all eight models connected in reconnect, combo-box models first, then label models.
	 */
	public void disconnect()
    {
    	parameterSetLengthForwardItemControllerModel.disconnect();
    	parameterSetLengthBackwardItemControllerModel.disconnect();
    	parameterSetSideForwardItemControllerModel.disconnect();
    	parameterSetSideBackwardItemControllerModel.disconnect();
    	parameterSetLengthForwardLabelControllerModel.disconnect();
    	parameterSetLengthBackwardLabelControllerModel.disconnect();
    	parameterSetSideForwardLabelControllerModel.disconnect();
    	parameterSetSideBackardLabelControllerModel.disconnect();
    }

	/**
	 * Both groups use the same forward and backward keys for labels and tooltips, so the length
	 * and side rows read alike and differ only by their column group under the one heading.
	 */
	public void updateI18NResources(final II18N i18n) 
    {
		setText(i18n.getString("melvelor.register.job.controller.parametersets.heading"));
		labelControlParameterSetLengthForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		textFieldControlParameterSetLengthForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));
		labelControlParameterSetLengthBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		textFieldControlParameterSetLengthBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));

		labelControlParameterSetSideForward.setText(i18n.getString("melvelor.register.job.controller.parametersets.forward"));
		textFieldControlParameterSetSideForward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.forward.tooltip"));
		labelControlParameterSetSideBackward.setText(i18n.getString("melvelor.register.job.controller.parametersets.backward"));
		textFieldControlParameterSetSideBackward.setToolTipText(i18n.getString("melvelor.register.job.controller.parametersets.backward.tooltip"));
    }
	
	

}
