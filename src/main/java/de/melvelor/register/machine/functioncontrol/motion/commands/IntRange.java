/*
 * Immutable pair of integer bounds with value equality and a text form built once in the
 * constructor.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

/**
 * Representation for an integer range.
 * 
 */
public final class IntRange {

	private final int minimum;
	private final int maximum;

	private final String textualRepresentation;

	/**
	 * Bounds are stored as given, with no check of one against the other.
	 */
	public IntRange(int minimum, int maximum) {
		super();
		this.minimum = minimum;
		this.maximum = maximum;
		// Built once here because both fields are final; IntRange(-5, 10) yields
		// "[IntRange(minimum:-5, maximum:10)]".
		this.textualRepresentation = "[" + getClass().getSimpleName() + "(" + "minimum:" + minimum + ", maximum:" + maximum + ")]";
	}

	/**
	 * @return positive: minimum is authorized<br>
	 *         negative: minimum is blocked
	 */
	public int getMinimum() {
		return minimum;
	}

	/**
	 * @return positive: maximum is authorized<br>
	 *         negative: maximum is blocked
	 */
	public int getMaximum() {
		return maximum;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		// Exact class match rather than instanceof; the class is final, so both give the same
		// result.
		if (!(getClass().equals(object.getClass())))
			return false;
		final IntRange typedObject = (IntRange) object;
		return this.minimum == typedObject.minimum && this.maximum == typedObject.maximum;
	}

	@Override
	public int hashCode() {
		final int primerNumber = 31;
		int result = 17;
		// Together with the next line this computes 17 + 31*minimum + 961*maximum with int
		// wraparound; for -100 and 100 that is 17 - 3100 + 96100 = 93017.
		result = result + primerNumber * minimum;
		result = result + primerNumber * primerNumber * maximum;
		return result;
	}

	public String toString() {
		return textualRepresentation;
	}
}
