/*
 * Stores the value of a double text field, divided by ten, as the design offset of a backside
 * print unit parameter whenever that field fires an action. Parse and tristate failures are logged
 * through the panel holder's logger, and the parameter is left unchanged.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.job.jobmachineunits.directions.BacksidePrintunitParameterInter;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

class DesignOffsetActionListener implements ActionListener {
	private final BacksidePrintunitParameterInter backsidePrintunitParameter;
	
	DesignOffsetActionListener(final BacksidePrintunitParameterInter backsidePrintunitParameter) {
		this.backsidePrintunitParameter = backsidePrintunitParameter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source is cast directly, so this listener must be attached only to an
		// ETextFieldDouble.
		final ETextFieldDouble inputTextField = (ETextFieldDouble) e.getSource(); 
		try {
			// The entry is divided by ten, so an input of 25 sets a design offset of 2.5.
			backsidePrintunitParameter.setDesignOffsetMm(inputTextField.getValue() / 10.0d);
		} catch (ParseException e1) {
			BacksidePrintunitPanelHolder.logger.error("", e1);
		} catch (TristateValueException e1) {
			BacksidePrintunitPanelHolder.logger.error("", e1);
		}
	}
	
}
