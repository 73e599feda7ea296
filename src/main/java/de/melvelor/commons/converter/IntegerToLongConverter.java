package de.melvelor.commons.converter;

/**
 * A simple permanent converter class that converts an Integer 
 * to a Long object. If the given object is not an Integer, 
 * an null will be returned.
 */
public class IntegerToLongConverter extends AbstractConverter
{

	@Override
	public Object convert(Object source) 
	{
		if (!(source instanceof Integer)) 
		{
			return null;
		}
		// Widening conversion: every Integer value is represented exactly as a Long.
		return Long.valueOf(((Integer) source).longValue());
	}

}
