/*
 * Holds the min and max passed to the constructor in final fields; it does not check that min is
 * at most max.
 */
package de.melvelor.register.business.proxy.impl.util;

public class RangeImpl<T> implements Range<T> {

	private final T max;
	private final T min;

	public RangeImpl(T min, T max) {
		this.min = min;
		this.max = max;
	}
	
	@Override
	public T getMax() {
		return max;
	}

	@Override
	public T getMin() {
		return min;
	}

}
