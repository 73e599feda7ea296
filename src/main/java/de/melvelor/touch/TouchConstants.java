/*
 * Holds one global, mutable switch for antialiased painting; the private constructor keeps the
 * class from being instantiated.
 */
package de.melvelor.touch;

/**
 * Settings shared by all touch components.
 */
public class TouchConstants {

	/** Whether the touch components paint text and shapes antialiased. */
	public static boolean isAntialiasingOn = true;

	private TouchConstants() {
	}
}
