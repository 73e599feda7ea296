package de.melvelor.uibuilder.uimodel;

import java.util.Map;

/**
 * Represents a list of data items among which one (single selection) or several
 * (multi selection) can be selected.
 */
public interface Selector extends AtomicComponent {

	/**
	 * An enumeration class indicating the selector type.
	 */
	public static enum Type {
		/**
		 * SINGLE means one entry can be selected at a time, MULTI several.
		 */
		SINGLE, MULTI;
	}

	/**
	 * Returns the type of the selector.
	 */
	public Type getType();

	/**
	 * Returns the (initial) number of entries of the selector.
	 */
	public int getSize();

	/**
	 * Returns a map containing arbitrary hints for modules implementing this
	 * interface e.g. for style sheets to be used by the implementation module
	 * at the rendering step.
	 * 
	 * @return a map containing arbitrary hints for modules implementing this
	 *         interface e.g. for style sheets to be used by the implementation
	 *         module at the rendering step
	 */
	public Map<String, String> getRenderingHints();

}
