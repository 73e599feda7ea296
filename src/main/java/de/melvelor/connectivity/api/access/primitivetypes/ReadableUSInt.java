/*
 * USINT values up to 255 do not fit Java's signed byte, so a short carries them.
 */
package de.melvelor.connectivity.api.access.primitivetypes;

/**
 * Read view of a PLC USINT variable.
 */
public interface ReadableUSInt {

	short getValue();
}
