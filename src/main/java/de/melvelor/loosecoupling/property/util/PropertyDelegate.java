/*
 * External store that a decorator reads its initial value from and writes each new value to.
 */
package de.melvelor.loosecoupling.property.util;

public interface PropertyDelegate<T> {

	void setValue(T aValue);

	T getValue();

}
