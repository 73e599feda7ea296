/*
 * Immutable travel range made of an enable flag and minimum and maximum positions in mm, embedded
 * in MotorDriver. The constructor does not check that min is at most max. The limits are kept even
 * when the flag is false, so two disabled ranges with different limits are unequal.
 */
package de.melvelor.register.traversebar.parametrize;

public class Range {
	private final boolean isRangeEnabled;
	private final int minPositionMm;
	private final int maxPositionMm;

	public Range(boolean isRangeEnabled, int minPositionMm, int maxPositionMm) {
		this.isRangeEnabled = isRangeEnabled;
		this.minPositionMm = minPositionMm;
		this.maxPositionMm = maxPositionMm;
	}

	public boolean isRangeEnabled() {
		return isRangeEnabled;
	}

	public int getMinPositionMm() {
		return minPositionMm;
	}

	public int getMaxPositionMm() {
		return maxPositionMm;
	}

	@Override
	public String toString() {
		return "[Range(isRangeEnabled=" + isRangeEnabled + ", minPositionMm=" + minPositionMm + ", maxPositionMm="
				+ maxPositionMm + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashed in the order flag, max, min; example true, min 0, max 100: 31+1231 = 1262,
		// 31*1262+100 = 39222, 31*39222+0 = 1215882.
		result = prime * result + (isRangeEnabled ? 1231 : 1237);
		result = prime * result + maxPositionMm;
		result = prime * result + minPositionMm;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Range other = (Range) obj;
		if (isRangeEnabled != other.isRangeEnabled)
			return false;
		if (maxPositionMm != other.maxPositionMm)
			return false;
		if (minPositionMm != other.minPositionMm)
			return false;
		return true;
	}
}
