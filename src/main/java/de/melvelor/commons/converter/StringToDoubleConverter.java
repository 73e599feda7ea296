package de.melvelor.commons.converter;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * A simple permanent Converter class that converts a String to a Double object.
 * If the given object is not a String, an null will be returned.
 */
public class StringToDoubleConverter extends AbstractConverter {
	
	/**
	 * Conversion from String to Double.
	 * @return Converted as a Double if it is a valid Double
	 */
	@Override
	public Object convert(Object source) {
		Double result = null;
		if (source instanceof String) {
			try {
				// parse with the number format of the default locale
				NumberFormat nf = NumberFormat.getInstance();
				// Only a leading number is parsed, so "12abc" gives 12.0; empty or non-numeric
				// text gives null.
				Number number = nf.parse((String) source);
				// Integral text comes back as a Long, other values as a Double.
				if (number instanceof Long) {
					result = (double) (Long) number;
				} else if (number instanceof Double) {
					result = (Double) number;
				}
			} catch (ParseException e) {
				result = null;
			}
		}
		return result;
	}
}
