package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a Double to a Integer
 * object. If the given object is not a Double, an null will be returned.
 */
public class DoubleToIntegerConverter extends AbstractConverter {
	
	@Override
	public Object convert(Object source) {
		if (!(source instanceof Double)) {
			return null;
		}
		// Truncates toward zero, so 2.9 becomes 2; NaN becomes 0 and out-of-range values clamp.
		return Integer.valueOf(((Double) source).intValue());
	}
}
