package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a Long to an Integer object.
 * If the given object is not a Long, an null will be returned.
 */
public class LongToIntegerConverter extends AbstractConverter {
	
	@Override
	public Object convert(Object source) {
		if (!(source instanceof Long)) {
			return null;
		}
		// Keeps only the low 32 bits, so 2^32 + 5 becomes 5.
		return Integer.valueOf(((Long) source).intValue());
	}
}
