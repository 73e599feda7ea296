/*
 * Shows the design offset of the selected print units in a text field multiplied by ten, or shows
 * a tristate look when the facade reports tristate for the configured method id. Example: a stored
 * 2.5 is shown as 25.0, which DesignOffsetActionListener divides back to 2.5.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ETextFieldDouble;

class DesignOffsetUpdateValues {

	private final ETextFieldDouble inputField;
	private final int tristateMethod;
	private final MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade;

	DesignOffsetUpdateValues(ETextFieldDouble inputField, int tristateMethod,
			MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade) {
		this.inputField = inputField;
		this.tristateMethod = tristateMethod;
		this.multiSelectionPrintUnitFacade = multiSelectionPrintUnitFacade;
	}

	void updateValue() {
		if (multiSelectionPrintUnitFacade.isTristate(tristateMethod)) {
			inputField.setTristate(true);
		} else {
			inputField.setTristate(false);
			// The facade's value for this id is cast to Double here.
			Double doubleValue = (Double) multiSelectionPrintUnitFacade.getSelectedValueObject(tristateMethod);
			inputField.setValue(doubleValue * 10.0);
		}

	}

}
