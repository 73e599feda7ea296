/*
 * Getter view of a 16-bit signed INT, which fits a Java short exactly.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Read view of a PLC INT variable (16 bit, signed); callers keep the value as a short.
 */
public interface ReadableInt {

	short getValue();
}
