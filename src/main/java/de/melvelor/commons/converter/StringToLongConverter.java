package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a String to a Long object.
 * If the given object is not a String, an null will be returned.
 */
public class StringToLongConverter extends AbstractConverter {
	
	/**
	 * Conversion from String to Long.
	 * @return Converted as a Long if it is a valid Long
	 */
	@Override
	public Object convert(Object source) {
		if (source instanceof String) {
		
			try {
				// Accepts only decimal digits with an optional sign; "1.0", " 5" or an overflowing
				// value yield null.
				return Long.valueOf((String) source);
			} catch (NumberFormatException e) {
			}
		}
				
		return null;
	}
}
