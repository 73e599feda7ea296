/*
 * Builds an options property from an identifier, a delegate and the allowed options, and passes on
 * any exception the constructor throws.
 */
package de.melvelor.loosecoupling.property.util;

import java.util.Set;

public class OptionsPropertyFactory {

	public static <T> OptionsPropertyDecorator<T> createOptionsProperty(String aIdentifier, PropertyDelegate<T> aPropertyDelegate, Set<T> aOptions) throws Exception {
		return new OptionsPropertyDecorator<>(aIdentifier, aPropertyDelegate, aOptions);
	}

}
