/*
 * Holds the fixed layout of one element inside an SDO: identifier, subindex, byte size and offset,
 * elementary type, and optional array length. Elements are ordered by subindex alone.
 */
package de.melvelor.register.canopen.impl.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public class SDOElementImpl implements SDOElement, Comparable<SDOElementImpl> {

	private final String identifier;
	private final int subIndex;

	private final int byteSize;
	private final int byteOffset;

	private final Class<? extends ElementaryType> elementaryType;

	private final boolean isArrayType;
	private final int arraySize;

	public SDOElementImpl(final String identifier, final int subIndex, final int byteSize, final int byteOffset, final Class<? extends ElementaryType> elementaryType) {
		this.identifier = identifier;
		this.subIndex = subIndex;
		this.byteSize = byteSize;
		this.byteOffset = byteOffset;
		this.elementaryType = elementaryType;
		// The short constructor marks the element as a scalar, with arraySize fixed at 0.
		isArrayType = false;
		arraySize = 0;
	}

	public SDOElementImpl(final String identifier, final int subIndex, final int byteSize, final int byteOffset, final Class<? extends ElementaryType> elementaryType,
			final boolean isArrayType, final int arraySize) {
		this.identifier = identifier;
		this.subIndex = subIndex;
		this.byteSize = byteSize;
		this.byteOffset = byteOffset;
		this.elementaryType = elementaryType;
		this.isArrayType = isArrayType;
		this.arraySize = arraySize;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public int getSubIndex() {
		return subIndex;
	}

	@Override
	public int getByteSize() {
		return byteSize;
	}

	@Override
	public int getByteOffset() {
		return byteOffset;
	}

	@Override
	public Class<? extends ElementaryType> getElementaryType() {
		return elementaryType;
	}

	@Override
	public boolean isArrayType() {
		return isArrayType;
	}

	@Override
	public int getArraySize() {
		return arraySize;
	}

	/**
	 * Orders only by subIndex, using explicit comparisons so large values cannot overflow as a
	 * subtraction could; for example, 2 against 5 gives -1. Two elements with the same subindex
	 * compare as 0, so a TreeSet keeps only the first one added.
	 */
	@Override
	public int compareTo(final SDOElementImpl other) {
		int result = 0;

		if (subIndex > other.subIndex) {
			result = 1;
		} else if (subIndex < other.subIndex) {
			result = -1;
		}

		return result;
	}

}
