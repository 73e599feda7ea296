/*
 * Read-only pair of lower and upper bounds of any type.
 */
package de.melvelor.register.business.proxy.impl.util;

public interface Range<T> {
	T getMin();
	T getMax();
}
