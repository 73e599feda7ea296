package de.melvelor.register.persistence.settings.api;

/**
 * A parameter with an integer value. clone() is redeclared because Object.clone is protected, and
 * this makes it public.
 */
public interface IParameter extends Cloneable {
	String getName();

	int getValue();

	void setValue(int value);

	IParameterProperties getParameterProperties();

	/**
	 * @return the minimum value for this parameter
	 */
	int getMin();

	/**
	 * @return the maximum value for this parameter
	 */
	int getMax();

	String getUnit();

	/**
	 * @return a clone of the parameter
	 */
	Object clone();
}
