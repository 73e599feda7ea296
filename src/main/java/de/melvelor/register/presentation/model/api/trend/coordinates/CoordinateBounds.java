/*
 * Immutable pair of long bounds, stored exactly as given; the constructor does not check that the
 * lower bound is at most the upper.
 */
package de.melvelor.register.presentation.model.api.trend.coordinates;

/**
 * Lower and upper bound of a vertical coordinate axis, in the unit of the record that holds it.
 */
public final class CoordinateBounds {
	private final long lowerBound;
	private final long upperBound;

	public CoordinateBounds(long lowerBound, long upperBound) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public long getUpperBound() {
		return upperBound;
	}

	@Override
	public String toString() {
		// Prints e.g. "CoordinateBounds[0, 100]".
		return CoordinateBounds.class.getSimpleName() + "[" + lowerBound + ", " + upperBound + "]";
	}
}
