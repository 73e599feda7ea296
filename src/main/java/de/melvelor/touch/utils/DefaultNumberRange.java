/*
 * Checks whether a number, or a text parsed as one in the default locale, lies in a closed range.
 * The text check turns the text into a double and reuses the numeric check. Text that is not
 * wholly a number throws instead of returning false.
 */
package de.melvelor.touch.utils;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Number range from minimum to maximum, both included. Texts are read in the default locale, as
 * the touch fields show them.
 */
public class DefaultNumberRange implements INumberRange<Double> {

	private final double minimum;
	private final double maximum;

	public DefaultNumberRange(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public double getMinimum() {
		return minimum;
	}

	@Override
	public double getMaximum() {
		return maximum;
	}

	public boolean isInRange(double value) {
		// Both ends are included; with the minimum above the maximum, no value is in range.
		return value >= minimum && value <= maximum;
	}

	@Override
	public boolean isInRange(String value) {
		if (value == null) {
			throw new IllegalStateException("no number: null");
		}
		NumberFormat format = NumberFormat.getInstance();
		// Without grouping, "1,000" in an English locale stops parsing at the comma and then fails
		// the whole-text check.
		format.setGroupingUsed(false);
		ParsePosition position = new ParsePosition(0);
		// The position marks where parsing stopped. Example: "12abc" parses 12 but stops at index
		// 2, not 5, so it throws.
		Number number = format.parse(value.trim(), position);
		// The whole text must be the number.
		if (number == null || position.getIndex() != value.trim().length()) {
			throw new IllegalStateException("no number: " + value);
		}
		return isInRange(number.doubleValue());
	}

	@Override
	public String toString() {
		return "[" + minimum + ", " + maximum + "]";
	}
}
