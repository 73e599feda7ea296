/*
 * Binds a double text field to an ItemDouble through the inherited doubleConverter, converting the
 * item's value for display and the entered value back before it is stored.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;
import java.util.Optional;

public class ETextFieldDoubleItemControllerModel extends ETextFieldDoubleItemControllerModelCommon {

	private ETextFieldDouble textField;
	
	public ETextFieldDoubleItemControllerModel(ETextFieldDouble textField) {
		super(textField);
		this.textField = textField;
	}

	@Override
	protected void setValueToTextField(Double value) {
		textField.setValue(doubleConverter.getUnitedValue(value));
				
	}

	@Override
	protected void setValueToItem(Optional<Double> optionalValue) throws ParseException, TristateValueException, BusinessException {
		// An empty field gives an empty Optional, so get() throws; the base class's action
		// listener catches this and shows an error dialog.
		double value = doubleConverter.getMksValue(optionalValue.get()).doubleValue();
		itemDouble.setValue(value);
		
	}

}
