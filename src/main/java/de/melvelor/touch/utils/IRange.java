package de.melvelor.touch.utils;

/**
 * A range of valid input values; the validators ask it whether an entered text lies within.
 */
public interface IRange {

	/**
	 * @param value the entered text
	 * @return whether the value lies within the range
	 * @throws IllegalStateException if the text is no value of this range
	 */
	public boolean isInRange(String value);
}
