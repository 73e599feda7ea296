package de.melvelor.register.model.elements.formatsize;

/**
 * The size of a format given in custom units.
 * 
 */
public interface FormatSizeCustomUnits extends Comparable<FormatSizeCustomUnits> {
	
	/**
	 * Size of the format as a whole number of custom units.
	 */
	public int getSize();
	
}
