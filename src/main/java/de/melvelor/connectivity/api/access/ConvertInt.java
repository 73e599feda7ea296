/*
 * Static narrowing helpers for 16-bit PLC values; the class has no instances.
 */
package de.melvelor.connectivity.api.access;

/**
 * Narrows Java int values to the PLC's 16 bit types before they go into transfer objects: INT16
 * into a short, UINT16 into the low 16 bits of an int.
 */
public final class ConvertInt {

	private ConvertInt() {
	}

	/**
	 * The value narrowed to a signed 16 bit INT; higher bits are dropped.
	 */
	public static short toINT16(int value) {
		// The cast keeps the low 16 bits, so 40000 gives -25536.
		return (short) value;
	}

	/**
	 * The value narrowed to an unsigned 16 bit UINT (0 to 65535); higher bits are dropped.
	 */
	public static int toUINT16(int value) {
		// For example, -1 gives 65535 and 70000 gives 4464.
		return value & 0xFFFF;
	}
}
