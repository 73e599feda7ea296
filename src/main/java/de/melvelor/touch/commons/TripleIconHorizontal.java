/*
 * Re-exposes the commons three-piece horizontal icon under the touch package, handing the piece
 * names and path to it unchanged.
 */
package de.melvelor.touch.commons;

/**
 * The three piece horizontal icon of the touch components (the same as
 * {@link de.macio.commons.gui.TripleIconHorizontal}, under the touch package).
 */
public class TripleIconHorizontal extends de.macio.commons.gui.TripleIconHorizontal {

	public TripleIconHorizontal(String left, String middle, String right, String path) {
		super(left, middle, right, path);
	}
}
