package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Set;

/**
 * A property with a set of options to be set.
 * @param <T> Type of the property
 */
public interface OptionsProperty<T> extends AbstractProperty<T> {

	/**
	 * @return the listenable of the options
	 */
	Listenable<Set<T>> getOptionsListenable();

}
