/*
 * Setter for a USINT, carried in a short as on the read side.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Write view of a PLC USINT variable.
 */
public interface WriteableUSInt {

	void setValue(short value);
}
