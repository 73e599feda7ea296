package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a Long to a Double object.
 * If the given object is not a Long, an null will be returned.
 */
public class LongToDoubleConverter extends AbstractConverter {
	
	@Override
	public Object convert(Object source) {
		if (!(source instanceof Long)) {
			return null;
		}
		// Longs beyond 2^53 lose precision; for example 2^53 + 1 becomes 2^53.
		return Double.valueOf(((Long) source).doubleValue());
	}
}
