package de.melvelor.register.presentation.common.component.i18nconvertes;

import de.melvelor.touch.utils.INumberRange;

/**
 * Converts values between the internal unit and a display unit, and builds input ranges in the
 * display unit.
 */
public interface I18nConverter<T> {
	
	/**
	 * min and max are internal values; the returned range holds them in display units.
	 */
	INumberRange getDefaultNumberRange(double min, double max);
 
	/**
	 * Convert a internal (metric) unit value into a international (e.g. imperial) unit
	 * @param value intern (metric) representation of value
	 * @return international representation of value
	 */
	T getUnitedValue(T value);
	
	/**
	 * Convert a international value in (e.g. imperial) unit into a internal (metric) unit
	 * @param value international representation
	 * @return intern (metric) representation 
	 */
	T getMksValue(T value);
}
