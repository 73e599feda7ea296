/*
 * Binds an ItemInteger that may hold null to a nullable double text field, and converts lengths
 * between the item's unit and an optional view unit.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;
import java.util.Optional;

public class ETextFieldIntegerNullableItemControllerModel extends ETextFieldIntegerItemControllerModelCommon {

	private final ETextFieldDoubleNullable textField;

	public ETextFieldIntegerNullableItemControllerModel(final ETextFieldDoubleNullable textField, final LengthUnitID viewLengthUnitId) {
		super(textField, viewLengthUnitId);
		this.textField = textField;
	}

	public ETextFieldIntegerNullableItemControllerModel(final ETextFieldDoubleNullable textField) {
		this(textField, null);
	}


	@Override
	protected void setValueToTextField(Integer value) {
		// Conversion only runs when the value, the view unit and the item unit are all present;
		// otherwise the integer is shown as it is. The converted value is truncated by intValue,
		// so 2.7 is shown as 2.
		if (value != null && this.viewLengthUnitId != null && this.itemInteger.getUnitId() != null) {
			final Double converted = LengthUnitConverter.convert(value.doubleValue(), (LengthUnitID) this.itemInteger.getUnitId(),
					this.viewLengthUnitId);
			value = this.integerConverter.getUnitedValue(converted).intValue();
		}
		this.textField.setValue(value == null ? null : value.doubleValue());
	}

	@Override
	protected void setValueToItem(final Optional<Double> optionalValue) throws TristateValueException, ParseException, BusinessException {
		if (optionalValue.isPresent()) {
			// Rounded in the view unit before conversion, so 12.6 becomes 13; the converted
			// length is then rounded again, so 2.9 becomes 3.
			double value = this.integerConverter.getMksValue(optionalValue.get()).doubleValue();
			value = Math.round(value);
			if (this.viewLengthUnitId != null) {
				// The item's unit is cast to LengthUnitID, so whenever a view unit is set, the
				// item's unit must be a length unit.
				final Double converted = LengthUnitConverter.convert(value, this.viewLengthUnitId,
						(LengthUnitID) this.itemInteger.getUnitId());
				value = Math.round(converted);
			}
			// Casting a double to int clamps values beyond the int range to Integer.MIN_VALUE or
			// Integer.MAX_VALUE.
			this.itemInteger.setValue((int) value);
		} else {
			// An empty Optional means the field was cleared, so the item is set to null.
			this.itemInteger.setValue(null);
		}
	}

}
