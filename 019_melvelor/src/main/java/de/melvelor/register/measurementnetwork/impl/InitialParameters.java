/*
 * Holds a fixed set of start-up values: three millimetre distances, a flash value, two flash
 * brightness values and an automatic-brightness flag. They are set once through the constructor
 * and read back through package-private getters. equals and hashCode use the same fields, so equal
 * instances hash alike and can serve as map keys.
 */
package de.melvelor.register.measurementnetwork.impl;

class InitialParameters {

	private final double distanceZeroPositionToFirstMarkMm;
	private final double distanceZeroPositionToFirstMarkOffsetMm;
	private final double gateSizeMm;
	private final int initialFlash;
	private final int initialBrightnessFlashOne;
	private final int initialBrightnessFlashTwo;
	private final boolean initialBrightnessAutomatic;

	InitialParameters(
			final double aDistanceZeroPositionToFirstMarkMm,
			final double aDistanceZeroPositionToFirstMarkOffsetMm,
			final double aGateSizeMm,
			final int aInitialFlash,
			final int aInitialBrightnessFlashOne,
			final int aInitialBrightnessFlashTwo,
			final boolean aInitialBrightnessAutomatic) {
		this.distanceZeroPositionToFirstMarkMm = aDistanceZeroPositionToFirstMarkMm;
		this.distanceZeroPositionToFirstMarkOffsetMm = aDistanceZeroPositionToFirstMarkOffsetMm;
		this.gateSizeMm = aGateSizeMm;
		this.initialFlash = aInitialFlash;
		this.initialBrightnessFlashOne = aInitialBrightnessFlashOne;
		this.initialBrightnessFlashTwo = aInitialBrightnessFlashTwo;
		this.initialBrightnessAutomatic = aInitialBrightnessAutomatic;
	}

	double getDistanceZeroPositionToFirstMarkMm() {
		return this.distanceZeroPositionToFirstMarkMm;
	}

	double getDistanceZeroPositionToFirstMarkOffsetMm() {
		return this.distanceZeroPositionToFirstMarkOffsetMm;
	}

	double getGateSizeMm() {
		return this.gateSizeMm;
	}

	int getInitialFlash() {
		return this.initialFlash;
	}

	int getInitialBrightnessFlashOne() {
		return this.initialBrightnessFlashOne;
	}

	int getInitialBrightnessFlashTwo() {
		return this.initialBrightnessFlashTwo;
	}

	boolean getInitialBrightnessAutomatic() {
		return this.initialBrightnessAutomatic;
	}

	/**
	 * Uses the usual 31-based fold. Each field is widened to a long and folded as temp ^ (temp >>>
	 * 32). For a non-negative int this leaves the value unchanged: initialFlash 5 gives 5 ^ 0 = 5.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashes the bit pattern of the double, matching the bit-pattern comparison in equals.
		temp = Double.doubleToLongBits(this.distanceZeroPositionToFirstMarkMm);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.gateSizeMm);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = this.initialFlash;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = this.initialBrightnessFlashOne;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = this.initialBrightnessFlashTwo;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// The flag contributes 1 or 0 to the hash.
		temp = this.initialBrightnessAutomatic ? 1 : 0;
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means an instance is never equal to one of a subclass.
		if (getClass() != obj.getClass()) {
			return false;
		}
		InitialParameters other = (InitialParameters) obj;
		// Comparing bit patterns rather than using == makes NaN equal to NaN and 0.0 differ from
		// -0.0, which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(this.distanceZeroPositionToFirstMarkMm) != Double
				.doubleToLongBits(other.distanceZeroPositionToFirstMarkMm)) {
			return false;
		}
		if (Double.doubleToLongBits(this.gateSizeMm) != Double
				.doubleToLongBits(other.gateSizeMm)) {
			return false;
		}
		if (this.initialFlash != other.initialFlash) {
			return false;
		}
		if (this.initialBrightnessFlashOne != other.initialBrightnessFlashOne) {
			return false;
		}
		if (this.initialBrightnessFlashTwo != other.initialBrightnessFlashTwo) {
			return false;
		}
		if (this.initialBrightnessAutomatic != other.initialBrightnessAutomatic) {
			return false;
		}
		return true;
	}
}
