/*
 * Describes a multi-dimensional array type by parallel start and end index arrays, each
 * dimension's range inclusive. From these it derives the element count, the index pairs, a
 * row-major flat position and a textual form.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

import de.melvelor.connectivity.foreign.typeinfo.ArrayType;

/**
 * An array type: the name of its element type and an inclusive index range per dimension.
 */
public final class ArrayTypeDefinition implements ArrayType {

	private final String baseTypeName;
	private final int[] startIndices;
	private final int[] endIndices;

	public ArrayTypeDefinition(String baseTypeName, int[] startIndices, int[] endIndices) {
		// Only equal lengths are checked here.
		if (startIndices.length != endIndices.length) {
			throw new IllegalArgumentException("start and end indices differ in number");
		}
		this.baseTypeName = baseTypeName;
		this.startIndices = startIndices;
		this.endIndices = endIndices;
	}

	public String getBaseTypeName() {
		return baseTypeName;
	}

	@Override
	public int[][] getIndexPairs() {
		// Builds fresh pair arrays on each call, so callers cannot change the stored indices
		// through them.
		int[][] pairs = new int[startIndices.length][];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new int[] { startIndices[i], endIndices[i] };
		}
		return pairs;
	}

	@Override
	public int getNumArrayElements() {
		// Product of the dimension sizes; e.g. [1..2, 0..9] gives 2 * 10 = 20, and zero dimensions
		// give 1.
		int n = 1;
		for (int i = 0; i < startIndices.length; i++) {
			n *= endIndices[i] - startIndices[i] + 1;
		}
		return n;
	}

	/**
	 * Position of the element in the flat element sequence, the last dimension running fastest.
	 * Example: for [1..2, 0..9] the indices (2, 3) give 13.
	 */
	public int getFlattenedIndex(int... indices) {
		if (indices.length != startIndices.length) {
			throw new IllegalArgumentException("expected " + startIndices.length + " indices, got " + indices.length);
		}
		int flat = 0;
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] < startIndices[i] || indices[i] > endIndices[i]) {
				throw new IndexOutOfBoundsException("index " + indices[i] + " outside " + startIndices[i] + ".." + endIndices[i]);
			}
			// Horner scheme: scale the prefix by this dimension's size, then add the offset; for
			// (2, 3) in [1..2, 0..9] this gives 0*2+1=1, then 1*10+3=13.
			flat = flat * (endIndices[i] - startIndices[i] + 1) + (indices[i] - startIndices[i]);
		}
		return flat;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("ARRAY [");
		for (int i = 0; i < startIndices.length; i++) {
			b.append(i > 0 ? "," : "").append(startIndices[i]).append("..").append(endIndices[i]);
		}
		return b.append("] OF ").append(baseTypeName).toString();
	}
}
