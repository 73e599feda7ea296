/*
 * Example: bound 1 with 5 elements covers indices 1 to 5, since the upper index is bound +
 * elements - 1.
 */
package de.melvelor.connectivity.twincat.plc;

/**
 * One dimension of a PLC array data type: its lower bound and number of elements.
 */
class PlcDatatypeArrayInfo {

	private final long bound;
	private final long elements;

	PlcDatatypeArrayInfo(long bound, long elements) {
		this.bound = bound;
		this.elements = elements;
	}

	long getBound() { return bound; }
	long getElements() { return elements; }
}
