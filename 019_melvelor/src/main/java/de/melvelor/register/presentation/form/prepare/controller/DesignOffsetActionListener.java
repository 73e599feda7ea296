/*
 * Writes the value typed into a double text field to a backside print-unit parameter as the design
 * offset, divided by ten. An entry of 25.0 is stored as 2.5, which reverses the factor used by
 * DesignOffsetUpdateValues.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.business.direction.BacksidePrintunitParameterInter;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

class DesignOffsetActionListener implements ActionListener {

	private final BacksidePrintunitParameterInter backsidePrintunitParameter;

	DesignOffsetActionListener(BacksidePrintunitParameterInter backsidePrintunitParameter) {
		this.backsidePrintunitParameter = backsidePrintunitParameter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The event source must be an ETextFieldDouble, or the cast fails.
		ETextFieldDouble field = (ETextFieldDouble) actionEvent.getSource();

		// Parse errors and tristate values are logged with the logger of
		// BacksidePrintunitPanelHolder, and nothing is written.
		try {
			backsidePrintunitParameter.setDesignOffsetMm(field.getValue() / 10.0);
		} catch (ParseException exception) {
			BacksidePrintunitPanelHolder.logger.error("", exception);
		} catch (TristateValueException exception) {
			BacksidePrintunitPanelHolder.logger.error("", exception);
		}

	}

}
