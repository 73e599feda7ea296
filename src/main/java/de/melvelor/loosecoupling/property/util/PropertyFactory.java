/*
 * Builds a delegate-backed property. The static method declares its own T, separate from the class
 * parameter.
 */
package de.melvelor.loosecoupling.property.util;

public class PropertyFactory<T> {

	public static <T> PropertyDecorator<T> createProperty(String aIdentifier, PropertyDelegate<T> aPropertyDelegate) throws Exception {
		return new PropertyDecorator<>(aIdentifier, aPropertyDelegate);
	}

}
