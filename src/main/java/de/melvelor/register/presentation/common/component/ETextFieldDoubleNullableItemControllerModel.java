/*
 * Binds a nullable double text field to its item through the inherited doubleConverter, and passes
 * null straight through in both directions.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;
import java.util.Optional;

public class ETextFieldDoubleNullableItemControllerModel extends ETextFieldDoubleItemControllerModelCommon {

	private final ETextFieldDoubleNullable textField;

	public ETextFieldDoubleNullableItemControllerModel(final ETextFieldDoubleNullable textField) {
		super(textField);
		this.textField = textField;
	}

	@Override
	protected void setValueToTextField(final Double value) {
		// A null value skips the converter and clears the field; a present value is shown as the
		// converter's getUnitedValue result.
		Double localValue = value;
		if (localValue != null) {
			localValue = this.doubleConverter.getUnitedValue(value);
		}
		this.textField.setValue(localValue == null ? null : Double.valueOf(localValue.doubleValue()));
	}

	@Override
	protected void setValueToItem(final Optional<Double> optionalValue) throws ParseException, TristateValueException, BusinessException {
		if (optionalValue.isPresent()) {
			final Double doubleValue = this.doubleConverter.getMksValue(optionalValue.get());
			this.itemDouble.setValue(doubleValue);
		} else {
			this.itemDouble.setValue(null);
		}
	}
}
