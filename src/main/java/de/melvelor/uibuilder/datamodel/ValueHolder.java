package de.melvelor.uibuilder.datamodel;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Interface to expose any UI related value property. Implementors of this interface must return a
 * propertymanager that manages changes in their UI value property.
 * 
 * 
 * @param <T>
 *          the type that this holder holds
 */
public interface ValueHolder<T> {

	/**
	 * returns a Listenable to the value that implementors of this interface hold.
	 * 
	 * @return a Listenable on which interested listeners may registered.
	 */
	Listenable<T> getValueListenable();
}
