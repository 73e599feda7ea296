/*
 * Pairs a variable definition and array indices, both fixed at construction, with a data buffer
 * that can be replaced.
 */
package de.melvelor.connectivity.foreign.bytesystem;

import de.melvelor.connectivity.foreign.varinfo.VarDefinition;

/**
 * A variable (or an array element of it) of the foreign system together with the raw bytes read
 * from or to be written to it.
 */
public class Variable {

	private final VarDefinition varDef;
	private final int[] arrayIndices;
	private byte[] data;

	public Variable(VarDefinition varDef, byte[] data, int... arrayIndices) {
		this.varDef = varDef;
		this.data = data;
		// The indices array is stored without a copy, so later changes by the caller show through;
		// no indices gives an empty array.
		this.arrayIndices = arrayIndices;
	}

	public VarDefinition getVarDef() {
		return varDef;
	}

	public int[] getArrayIndices() {
		return arrayIndices;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
