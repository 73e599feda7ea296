package de.melvelor.register.domain.business.color.api;

/**
 * Represents a color. 
 */
public interface PrintColor {

	/**
	 * @return The name of this color. If this is the default color this is
	 * an empty String
	 */
	public abstract String getName();

	/**
	 * @return The int value of this color. Can be converted into a RGB color for
	 * example.
	 */
	public abstract int getRGBValue();

	/**
	 * @return Whether this is a default color or a color created somehow else
	 */
	public abstract boolean isDefaultColor();

}
