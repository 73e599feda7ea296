/*
 * Pass-through converter: both conversions return their argument as given, and the default range
 * keeps min and max unchanged.
 */
package de.melvelor.register.presentation.common.component.i18nconvertes;

import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.INumberRange;

public class I18nConverterUselessImpl<T> implements I18nConverter<T> {

	@Override
	public INumberRange getDefaultNumberRange(double min, double max) {
		return new DefaultNumberRange(min, max);
	}

	@Override
	public T getUnitedValue(T value) {
		return value;
	}

	@Override
	public T getMksValue(T value) {
		return value;
	}
	
}
