/*
 * Immutable description of one proxy method, built by one of two constructors: either an
 * elementary access at a byte offset, or a delegation to the handler of a nested structure.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

/**
 * What a proxy method does: read or write an elementary value (or an array of them) at an offset
 * of the byte array, or hand out the proxy of a nested structure.
 */
final class InvocationConfiguration<T> {

	private final ElementaryType elementaryType;
	private final int offset;
	private final int arrayLength;
	/**
	 * Null for elementary accesses. When it is set, the other three fields hold fixed values: a
	 * null type, offset 0 and array length -1.
	 */
	private final InvocationHandler<T> subInvocationHandler;

	/**
	 * @param arrayLength the number of elements, or -1 for a single value
	 */
	InvocationConfiguration(ElementaryType elementaryType, int offset, int arrayLength) {
		this.elementaryType = elementaryType;
		this.offset = offset;
		this.arrayLength = arrayLength;
		this.subInvocationHandler = null;
	}

	InvocationConfiguration(InvocationHandler<T> subInvocationHandler) {
		this.elementaryType = null;
		this.offset = 0;
		// Fixed at -1, so a nested-structure entry always looks like a single value, never an
		// array.
		this.arrayLength = -1;
		this.subInvocationHandler = subInvocationHandler;
	}

	ElementaryType getElementaryType() {
		return elementaryType;
	}

	int getOffset() {
		return offset;
	}

	int getArrayLength() {
		return arrayLength;
	}

	InvocationHandler<T> getSubInvocationHandler() {
		return subInvocationHandler;
	}
}
