/*
 * Parses a String with Integer.valueOf and returns null for anything that is not a String or not a
 * valid int.
 */
package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a String to an Integer object.
 * If the given object is not a String, an null will be returned.
 */
public class StringToIntegerConverter extends AbstractConverter {
	
	/**
	 * Conversion from String to Integer.
	 * @return Converted as an Integer if it is a valid Integer
	 */
	@Override
	public Object convert(Object source) {
		if (source instanceof String) {
		
			try {
				// Accepts an optional sign and decimal digits only: "-7" gives -7, while " 12" and
				// "2147483648" give null.
				return Integer.valueOf((String) source);
			} catch (NumberFormatException e) {
			}
		}
				
		return null;
	}
}
