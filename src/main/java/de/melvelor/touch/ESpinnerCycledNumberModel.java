/*
 * Makes a spinner number model that wraps around: when the standard model returns null because a
 * step would leave the range, the opposite bound is returned instead.
 */
package de.melvelor.touch;

import javax.swing.SpinnerNumberModel;

/**
 * Number model of a spinner that cycles: stepping past the maximum continues at the minimum and
 * stepping below the minimum continues at the maximum (e.g. a position on a cylinder).
 */
public class ESpinnerCycledNumberModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	public ESpinnerCycledNumberModel() {
		super();
	}

	public ESpinnerCycledNumberModel(double value, double minimum, double maximum, double stepSize) {
		super(value, minimum, maximum, stepSize);
	}

	@Override
	public Object getNextValue() {
		Object next = super.getNextValue();
		if (next == null && getMinimum() != null) {
			// The jump goes to the minimum itself, not to the remainder. With a maximum of 359, a
			// step of 20 and a value of 350, the next value is the minimum rather than 370.
			return getMinimum();
		}
		// Without a minimum, or within the range, the standard result is returned, and that
		// includes null.
		return next;
	}

	@Override
	public Object getPreviousValue() {
		Object previous = super.getPreviousValue();
		// Stepping below the minimum jumps to the maximum; without a maximum the null from the
		// standard model is kept.
		if (previous == null && getMaximum() != null) {
			return getMaximum();
		}
		return previous;
	}
}
