/*
 * Compares two boxed ints by value; unboxing throws NullPointerException on a null key, and the
 * result is always -1, 0 or 1.
 */
package de.melvelor.register.domain.config.dataexchange;

import java.util.Comparator;

/**
 * Orders the print color keys numerically, ascending.
 */
public class ColorComparator implements Comparator<Integer> {

	@Override
	public int compare(Integer o1, Integer o2) {
		int int1 = o1.intValue();
		int int2 = o2.intValue();
		return ((int1 == int2) ? 0 : ((int1 < int2) ? -1 : 1));
	}

}
