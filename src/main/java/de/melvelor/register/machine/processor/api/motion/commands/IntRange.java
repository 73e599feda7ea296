package de.melvelor.register.machine.processor.api.motion.commands;

/**
 * Holds a *.minimum* value and a *.maximum* value.
 */
final public class IntRange {

	private final int minimum;
	private final int maximum;
	private final String textualRepresentation;

	/**
	 * Creates an IntRange with the minimum and maximum value for a range (see
	 * {@link #minimum} / {@link #maximum}).
	 * 
	 * @param minimum
	 *            The minimum value (included) to set.
	 * @param maximum
	 *            The maximum value (included) to set.
	 */
	public IntRange(int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		// Built once here, since both bounds are final. Example: new IntRange(-5, 10) gives
		// "[IntRange(minimum:-5, maximum:10)]".
		this.textualRepresentation = "[IntRange(minimum:" + minimum
				+ ", maximum:" + maximum + ")]";
	}

	/**
	 * Get the minimum value of the {@link IntRange}.
	 * 
	 * @return the minimum value (included)
	 */
	public int getMinimum() {
		return minimum;
	}

	/**
	 * Get the maximum value of the {@link IntRange}.
	 * 
	 * @return the maximum value (included)
	 */
	public int getMaximum() {
		return maximum;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Since the class is final, this equals an instanceof check.
		if (getClass() != other.getClass()) {
			return false;
		}
		IntRange otherIntRange = (IntRange) other;
		return minimum == otherIntRange.minimum
				&& maximum == otherIntRange.maximum;
	}

	@Override
	public int hashCode() {
		// Consistent with equals; overflow wraps silently. Example: IntRange(1, 2) gives 17 + 31 +
		// 1922 = 1970.
		return 17 + 31 * minimum + 31 * 31 * maximum;
	}

	@Override
	public String toString() {
		return textualRepresentation;
	}
}
