package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Write view of a PLC DINT variable.
 */
public interface WriteableInt {

	void setValue(int value);
}
