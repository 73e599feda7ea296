/*
 * Builds a titled row with two whole-number edit fields, a splice disable value and a splice
 * control value, each with a label and a unit, and binds them to a CommonControllerParameterModel
 * in both directions. The constructor only places the widgets on the caller's FormLayout.
 * reconnect then supplies the model, sets each field's range from the model's item limits and
 * registers the listeners. Model changes reach the fields through the value listeners, and
 * confirmed field text goes back to the model through the action listeners. disconnect removes the
 * same four listeners from the current model and fields.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.CommonControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ControllerEventSplicePanel {
	
	/**
	 * References
	 */
	private ESeparatorPanel mainPanel;
	private ELabel spliceDisLabel;
	private ELabel spliceCntlLabel;
	private ELabel spliceDisUnitLabel;
	private ELabel spliceCntlUnitLabel;
	private ETextFieldDouble spliceDisTextField;
	private ETextFieldDouble spliceCntlTextField;
	
	/**
	 * Null until the first reconnect; addListener, removeListener and both action listeners
	 * dereference it, so each needs a prior reconnect.
	 */
	private CommonControllerParameterModel commonModel;
	
	public ControllerEventSplicePanel(FormLayout mainLayout) {
		super();
		createPanel(mainLayout);
	} 

	
	/**
	 * The ranges are read from the new model before any listener is attached. removeListener works
	 * on whichever model is current, so call disconnect before switching models to take the
	 * listeners off the old one.
	 */
	public void reconnect(CommonControllerParameterModel paramCommonModel){
		commonModel = paramCommonModel;
		setItemProperties();
		addListener();
	}
	
	public void disconnect(){
		removeListener();
	}

	private void setItemProperties(){
		// The item limits are cut to int with intValue, so a limit of 99.9 becomes 99.
		spliceDisTextField.setRange(new DefaultNumberRange(
				commonModel.getItems().getSpliceDisableItem().getMinValue().intValue(),commonModel.getItems().getSpliceDisableItem().getMaxValue().intValue()
				));
		spliceCntlTextField.setRange(new DefaultNumberRange(
				commonModel.getItems().getSpliceControlItem().getMinValue().intValue(),commonModel.getItems().getSpliceControlItem().getMaxValue().intValue()
				));
		// Zero fraction digits match the action listeners, which read the text with
		// Integer.parseInt. Text such as "12.0" or an empty field is not whole and is not written
		// to the model.
		spliceDisTextField.setFractionDigits(0);
		spliceCntlTextField.setFractionDigits(0);
	}
	
	public ESeparatorPanel getPanel() {
		return mainPanel;
	}

	private void createPanel(FormLayout mainLayout) {
		// create subpanel
		mainPanel = new ESeparatorPanel();
		mainPanel.setLayout(mainLayout);
		mainPanel.setNumHorizontalLines(0);
		mainPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));

		// create labels
		spliceDisLabel = new ELabel();
		spliceCntlLabel = new ELabel();
		spliceDisUnitLabel = new ELabel();
		spliceCntlUnitLabel = new ELabel();

		// create edit fields
		spliceDisTextField = new ETextFieldDouble();
		spliceCntlTextField = new ETextFieldDouble();

		// create grid and add panel elements
		mainPanel.add(spliceDisLabel, new CellConstraints(2, 2));
		mainPanel.add(spliceDisTextField, new CellConstraints(4, 2));
		mainPanel.add(spliceDisUnitLabel, new CellConstraints(6, 2));
		// The extra arguments 3, 1 let the control label span columns 8 to 10 in a single row.
		mainPanel.add(spliceCntlLabel, new CellConstraints(8, 2, 3, 1)); 
		mainPanel.add(spliceCntlTextField, new CellConstraints(12, 2));
		mainPanel.add(spliceCntlUnitLabel, new CellConstraints(14, 2));
	}
	
	/*
	 * Listener
	 */
	public void addListener(){
		// The model value listeners and the field action listeners are added here and removed in
		// removeListener in the same order, so each add is paired with its remove.
		commonModel.getSpliceDisableValueListenable().addListener(spliceDisableValueListener);
		commonModel.getSpliceControlValueListenable().addListener(spliceControlValueListener);
		spliceDisTextField.addActionListener(spliceDisableActionListener);
		spliceCntlTextField.addActionListener(spliceControlActionListener);
	}
	
	public void removeListener(){
		commonModel.getSpliceDisableValueListenable().removeListener(spliceDisableValueListener);
		commonModel.getSpliceControlValueListenable().removeListener(spliceControlValueListener);
		spliceDisTextField.removeActionListener(spliceDisableActionListener);
		spliceCntlTextField.removeActionListener(spliceControlActionListener);
	}

	public void updateI18NResources(II18N i18n) {
		mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice"));
		spliceDisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice.disable"));
		spliceCntlLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice.control"));
		// Both unit labels use the same resource key.
		spliceDisUnitLabel.setText(i18n.getString("melvelor.units.formats"));
		spliceCntlUnitLabel.setText(i18n.getString("melvelor.units.formats"));
		spliceDisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration.disable.controller.tooltip"));
		spliceCntlTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration.disable.controller.tooltip"));
	}

	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		try {
			// The event source is cast to ETextField. Only the two splice fields register the
			// listeners that call this method.
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/*
	 * Actionlistener
	 */
	private final ActionListener spliceDisableActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				// The text is parsed a second time after the check. "250" sets the model to 250,
				// while "abc" leaves the model unchanged and the field keeps its text.
				commonModel.setSpliceDisableValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	private final ActionListener spliceControlActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				commonModel.setSpliceControlValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	
	/*
	 * Listener
	 */
	private final Listenable.Listener<TristateInteger> spliceDisableValueListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// The tristate flag is applied first. getValue is read only when the flag is clear, so
			// the tristate case never shows a number.
			spliceDisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				spliceDisTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> spliceControlValueListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Same handling as the disable listener, applied to the control field.
			spliceCntlTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				spliceCntlTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

}
