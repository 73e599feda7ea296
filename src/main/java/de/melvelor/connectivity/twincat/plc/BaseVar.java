/*
 * A map key for a PLC variable or array element: equals and hashCode use the name and all indices.
 * With no indices, toString prints only the name; x with 1 and 2 prints x[1, 2].
 */
package de.melvelor.connectivity.twincat.plc;

import java.util.Arrays;

/**
 * Key of one PLC variable or array element: the variable name and the array indices.
 */
class BaseVar {

	private final String varName;
	private final int[] arrayIndices;

	BaseVar(String varName, int... arrayIndices) {
		this.varName = varName;
		// Cloned so that later changes to the caller's array cannot change the hash code or
		// equality while the key sits in a map.
		this.arrayIndices = arrayIndices.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseVar)) {
			return false;
		}
		BaseVar other = (BaseVar) o;
		return varName.equals(other.varName) && Arrays.equals(arrayIndices, other.arrayIndices);
	}

	@Override
	public int hashCode() {
		return varName.hashCode() * 31 + Arrays.hashCode(arrayIndices);
	}

	@Override
	public String toString() {
		return varName + (arrayIndices.length > 0 ? Arrays.toString(arrayIndices) : "");
	}
}
