package de.melvelor.connectivity.foreign.typeinfo;

/**
 * An array type of a foreign system with one index range per dimension.
 */
public interface ArrayType {

	/**
	 * @return one pair {start, end} (both inclusive) per dimension
	 */
	int[][] getIndexPairs();

	/**
	 * @return the number of elements over all dimensions
	 */
	int getNumArrayElements();
}
