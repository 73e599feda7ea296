/*
 * Enumerates the algorithm kinds, each with a fixed integer index that getByIndex searches for;
 * only the two insetter kinds report isInsetter.
 */
package de.melvelor.register.business;

public enum AlgorithmID {
	GRAVURE(0), OFFSET(1), INSETTER_STANDARD(2), INSETTER_SPECIAL(3), PIV(4);

	private final int index;

	private AlgorithmID(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public boolean isInsetter() {
		return this == INSETTER_STANDARD || this == INSETTER_SPECIAL;
	}

	public static AlgorithmID getByIndex(int idIndex) {
		for (AlgorithmID id : values()) {
			if (id.index == idIndex) {
				return id;
			}
		}
		// An index with no match, such as 5 or -1, yields null rather than an exception.
		return null;
	}
}
