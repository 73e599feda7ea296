/*
 * Gives the touch package its own name for the commons hour-glass executor without adding
 * behaviour; the private constructor prevents instances.
 */
package de.melvelor.touch.utils;

/**
 * The hour glass executor of the touch forms (the same as
 * {@link de.melvelor.commons.swing.HourGlassExecutor}, under the touch package).
 */
public class HourGlassExecutor extends de.melvelor.commons.swing.HourGlassExecutor {

	private HourGlassExecutor() {
	}
}
