/*
 * Setter for a 16-bit signed INT; ConvertInt.toINT16 narrows an int to it.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Write view of a PLC INT variable (16 bit, signed), as ReadableInt reads it.
 */
public interface WriteableInt {

	void setValue(short value);
}
