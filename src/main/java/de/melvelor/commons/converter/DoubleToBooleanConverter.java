package de.melvelor.commons.converter;

/**
 * A simple permanent Converter class that converts a Double to a Boolean
 * object. If the given object is not a Double, false will be returned.
 */
public class DoubleToBooleanConverter extends AbstractConverter {
	
	/**
	 * Conversion from Double to Boolean.
	 * 
	 * @return <i>false</i> if the integer part of the given {@link Double} is
	 * zero, <i>true</i> otherwise.
	 */
	@Override
	public Object convert(Object source) {
		if (source instanceof Double) {
			// Truncates toward zero: 0.7 and -0.5 give false, 1.2 gives true, NaN gives false.
			int intValue = ((Double) source).intValue();
			if (intValue == 0) {
				return (Boolean) false;
			}
			return (Boolean) true;
		}
		return false;
	}
}
