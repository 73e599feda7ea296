/*
 * Adds a min/max range to the touch number field. The range is checked only when a caller asks
 * isInRange and never while the user types, so the field can hold a value outside it.
 */
package de.melvelor.desktop;

import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;

/**
 * Number field of the desktop screens: a touch number field whose value is typed in place with the
 * keyboard of the computer instead of in the keyboard dialog.
 */
public class ESTextFieldDouble extends ETextFieldDouble {

	private static final long serialVersionUID = 1L;

	/** Permitted range of the value; the screens check it with isInRange. */
	private double min = -Double.MAX_VALUE;
	/**
	 * -Double.MAX_VALUE, not Double.MIN_VALUE, is the lowest finite double, so with both defaults
	 * every finite value is in range.
	 */
	private double max = Double.MAX_VALUE;

	public ESTextFieldDouble() {
		super();
		initDesktop();
	}

	public ESTextFieldDouble(double value) {
		super(value);
		initDesktop();
	}

	public ESTextFieldDouble(int fractionDigits) {
		super(fractionDigits);
		initDesktop();
	}

	private void initDesktop() {
		// Without a touch model no keyboard dialog opens.
		setTouchModel(null);
		putClientProperty("keyboard.control", Boolean.TRUE);
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		// Not checked against max: if min is set to 10 and max to 5, isInRange is false for every
		// value.
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * @return whether the value lies within min and max (both included)
	 */
	public boolean isInRange() throws ParseException, TristateValueException {
		// getValue throws ParseException or TristateValueException, which go to the caller, when
		// the text does not hold a single number. A NaN value fails both comparisons, so the
		// result is false.
		double value = getValue();
		return value >= min && value <= max;
	}
}
