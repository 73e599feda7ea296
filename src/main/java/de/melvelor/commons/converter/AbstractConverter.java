package de.melvelor.commons.converter;

/**
 * Abstract Converter class. Extend this class to create a new Converter that
 * is used inside the {@link ConverterFactory}.
 */
public abstract class AbstractConverter {
	
	/**
	 * The method implementing the conversion of the given object.
	 * 
	 * @param source
	 *            The object to be converted
	 * @return The converted object
	 */
	public abstract Object convert(Object source);
}
