package de.melvelor.commons.converter;

/**
 * A simple permanent converter class that converts an Integer to a Double
 * object. If the given object is not an Integer, an null will be returned.
 */
public class IntegerToDoubleConverter extends AbstractConverter {
	
	@Override
	public Object convert(Object source) {
		if (!(source instanceof Integer)) {
			return null;
		}
		// Every int fits exactly in a double, so this widening never loses precision.
		return Double.valueOf(((Integer) source).doubleValue());
	}
}
