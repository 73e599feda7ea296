package de.melvelor.commons.converter;

/**
 * A special converter just returning the same data without performing any
 * conversion.
 * 
 * @see {@link ConverterFactory#getConverter(Object, Class)}
 */
public class EmptyConverter extends AbstractConverter {
	
	@Override
	public Object convert(Object source) {
		// Returns the same reference, so changes to the result affect the source.
		return source;
	}
}
