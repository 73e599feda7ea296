/*
 * Sorts Integer values in ascending order by their int values.
 */
package de.melvelor.register.dataexchange;

import java.util.Comparator;

/**
 * ColorComparator
 * 
 */
public class ColorComparator implements Comparator<Integer> {
	
	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Integer o1, Integer o2) {
		
		int int1 = o1.intValue();
		int int2 = o2.intValue();
		
		// Returns -1, 0 or 1; a null argument throws NullPointerException while unboxing.
		return ((int1 == int2) ? 0 : ((int1 < int2) ? -1 : 1));
	}

}
