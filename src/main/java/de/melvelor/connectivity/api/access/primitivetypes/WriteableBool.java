/*
 * Setter proxy type for writing a BOOL.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Write view of a PLC BOOL variable.
 */
public interface WriteableBool {

	void setValue(boolean value);
}
