/*
 * Immutable value object holding a sensor's starting settings, namely the mark distance, the gate
 * size, the flash choice, two flash brightnesses and the automatic brightness flag. It has
 * value-based equals and hashCode so that equal settings compare and hash alike.
 */
package de.melvelor.register.measurementnetwork.impl;

class InitialParameters {
	private final double distanceZeroPositionToFirstMarkMm;
	private final double gateSizeMm;
	private final int initialFlash;
	private final int initialBrightnessFlashOne;
	private final int initialBrightnessFlashTwo;
	private final boolean initialBrightnessAutomatic;
	
	
	InitialParameters(double distanceZeroPositionToFirstMarkMm, double gateSizeMm,
			int initialFlash, int initialBrightnessFlashOne,
			int initialBrightnessFlashTwo, boolean initialBrightnessAutomatic) {
		this.distanceZeroPositionToFirstMarkMm = distanceZeroPositionToFirstMarkMm;
		this.gateSizeMm = gateSizeMm;
		this.initialFlash = initialFlash;
		this.initialBrightnessFlashOne = initialBrightnessFlashOne;
		this.initialBrightnessFlashTwo = initialBrightnessFlashTwo;
		this.initialBrightnessAutomatic = initialBrightnessAutomatic;
	}
	
	double getDistanceZeroPositionToFirstMarkMm() {
		return distanceZeroPositionToFirstMarkMm;
	}
	double getGateSizeMm() {
		return gateSizeMm;
	}
	int getInitialFlash() {
		return initialFlash;
	}
	int getInitialBrightnessFlashOne() {
		return initialBrightnessFlashOne;
	}
	int getInitialBrightnessFlashTwo() {
		return initialBrightnessFlashTwo;
	}
	boolean getInitialBrightnessAutomatic() {
		return initialBrightnessAutomatic;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashing the bit pattern matches equals, which also compares doubles by bits, so NaN
		// hashes consistently.
		temp = Double.doubleToLongBits(distanceZeroPositionToFirstMarkMm);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(gateSizeMm);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Ints are widened to long and folded like the doubles; a non-negative value folds to
		// itself, while -1 sign-extends and folds to 0.
		temp = initialFlash;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = initialBrightnessFlashOne;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = initialBrightnessFlashTwo;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// The boolean contributes 1 or 0 through the same fold.
		temp = initialBrightnessAutomatic ? 1 : 0;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass is never equal to an
		// InitialParameters.
		if (getClass() != obj.getClass())
			return false;
		InitialParameters other = (InitialParameters) obj;
		// Bit comparison treats NaN as equal to NaN but 0.0 as different from -0.0.
		if (Double.doubleToLongBits(distanceZeroPositionToFirstMarkMm) != Double
				.doubleToLongBits(other.distanceZeroPositionToFirstMarkMm))
			return false;
		if (Double.doubleToLongBits(gateSizeMm) != Double
				.doubleToLongBits(other.gateSizeMm))
			return false;
		if (initialFlash != other.initialFlash)
			return false;
		if (initialBrightnessFlashOne != other.initialBrightnessFlashOne)
			return false;
		if (initialBrightnessFlashTwo != other.initialBrightnessFlashTwo)
			return false;
		if (initialBrightnessAutomatic != other.initialBrightnessAutomatic)
			return false;
		return true;
	}
}
