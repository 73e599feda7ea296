package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Read view of a PLC DINT variable.
 */
public interface ReadableInt {

	int getValue();
}
