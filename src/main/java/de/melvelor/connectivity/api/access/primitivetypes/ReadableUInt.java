/*
 * UINT values up to 65535 do not fit in a short, so the getter returns an int.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Read view of a PLC UINT variable.
 */
public interface ReadableUInt {

	int getValue();
}
