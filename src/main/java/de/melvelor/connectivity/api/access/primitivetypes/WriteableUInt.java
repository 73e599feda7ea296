/*
 * Setter for a UINT; ConvertInt.toUINT16 gives the 0 to 65535 int it takes.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Write view of a PLC UINT variable.
 */
public interface WriteableUInt {

	void setValue(int value);
}
