package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;
import java.util.Optional;

/**
 * Integer item shown in a double field, optionally in a separate view length unit.
 */
public class ETextFieldIntegerItemControllerModel extends ETextFieldIntegerItemControllerModelCommon {

	private final ETextFieldDouble textField;

	public ETextFieldIntegerItemControllerModel(final ETextFieldDouble textField, final LengthUnitID viewLengthUnitId) {
		super(textField, viewLengthUnitId);
		this.textField = textField;
	}

	public ETextFieldIntegerItemControllerModel(final ETextFieldDouble textField) {
		this(textField, null);
	}

	@Override
	protected void setValueToTextField(Integer value) {
		Double shown = value == null ? null : value.doubleValue();
		// Length conversion needs both the view unit and the item's unit; if either is missing,
		// the value is shown unconverted. The converted value keeps its fraction.
		if (value != null && this.viewLengthUnitId != null && this.itemInteger.getUnitId() != null) {
			final Double converted = LengthUnitConverter.convert(value.doubleValue(), (LengthUnitID) this.itemInteger.getUnitId(),
					this.viewLengthUnitId);
			shown = this.integerConverter.getUnitedValue(converted);
		}
		this.textField.setValue(shown);
	}

	@Override
	protected void setValueToItem(final Optional<Double> optionalValue) throws TristateValueException, ParseException, BusinessException {
		// Rounds once, in the item's unit, so 2.9 becomes 3 and 1.234 mm stays 1234 um.
		double value = this.integerConverter.getMksValue(optionalValue.get()).doubleValue();
		if (this.viewLengthUnitId != null) {
			final Double converted = LengthUnitConverter.convert(value, this.viewLengthUnitId,
					(LengthUnitID) this.itemInteger.getUnitId());
			value = converted.doubleValue();
		}
		this.itemInteger.setValue((int) Math.round(value));
	}

}
