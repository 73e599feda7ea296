package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * This class defines the traversebar range used in automatic mode.
 */
public class Range {

	/**
	 * Values are stored as given. Nothing here enforces that min is at most max, and nothing
	 * clamps either one.
	 */
	private final boolean isRangeEnabled;
	private final int minPositionMm;
	private final int maxPositionMm;

	/**
	 * Create new range.
	 * 
	 * @param isRangeEnabled
	 *    Flag whether the range control should be enabled or not. If this flag is false the range control is disabled, the processor
	 *    switches to manual mode and the traversebar controller has full freedom moving the traversebar; otherwise, if the flag is true, the
	 *    processor does not change the mode and respects the range parameters defined below.  
	 * @param minPositionMm The minimum traversebar position in mm.
	 * @param maxPositionMm The maximum traversebar position in mm.
	 */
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

	public String toString() {
		return "[Range(" +
            "isRangeEnabled=" + isRangeEnabled +
            ", minPositionMm=" + minPositionMm +
            ", maxPositionMm=" + maxPositionMm +
            ")]";
	}

	/**
	 * Uses the same three fields as equals, so equal ranges always have equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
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
		// Comparing exact classes means an instance of a subclass never equals a plain Range.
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
