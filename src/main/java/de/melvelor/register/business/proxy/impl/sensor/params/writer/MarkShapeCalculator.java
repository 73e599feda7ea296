package de.melvelor.register.business.proxy.impl.sensor.params.writer;

/**
 * Utility class for mark shape calculations.
 */
class MarkShapeCalculator {

	/**
	 * Sizes are kept as doubles and only truncated to int by the getters.
	 */
	private double markSizeY;
	private double markSizeX;
	private double markRefSizeY;

	/**
	 * Calculates the outer size and the reference size of a cut mark.
	 *
	 * @param edgeAngle cut length
	 * @param edgeGap gap size
	 * @param edgeLength length
	 * @param edgeThickness width
	 */
	void calculateMarkShape(final double edgeAngle, final double edgeGap, final double edgeLength, final double edgeThickness) {
		// Example with gap 0: length 10000, thickness 2000 and edgeAngle 5000 give Y 10000, X 4000
		// and ref Y 7500. If edgeLength equals edgeAngle, the divisor is zero.
		markSizeY = edgeLength + edgeGap;
		markSizeX = (edgeLength + edgeGap) * edgeThickness / (edgeLength - edgeAngle);
		markRefSizeY = (markSizeX - edgeThickness / 2) * (edgeLength - edgeAngle) / edgeThickness;
	}

	int getMarkSizeX() {
		return (int) markSizeX;
	}

	int getMarkSizeY() {
		return (int) markSizeY;
	}

	int getMarkRefSizeY() {
		return (int) markRefSizeY;
	}
}
