package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a Boolean to a Double
 * object. If the given object is not a Boolean, an null will be returned.
 */
public class BooleanToDoubleConverter extends AbstractConverter {

	@Override
	public Object convert(Object source) {
		// Null and non-Boolean input both return null, so callers must check the result.
		if (!(source instanceof Boolean)) {
			return null;
		}
		return Boolean.TRUE.equals(source) ? Double.valueOf(1) : Double.valueOf(0);
	}
}
