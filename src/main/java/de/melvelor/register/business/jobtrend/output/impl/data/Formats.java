/*
 * Wraps a signed count of formats so it can serve as a trend-axis unit. Arithmetic returns new
 * immutable instances, and comparisons read the raw int. NULL (-1) marks a missing value, which
 * isNegative reports as true. compareTo gives the ordering needed for keys of the sorted trend
 * maps.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

public final class Formats implements TUnit, Comparable<Formats> {
	public static final Formats NULL = new Formats(-1);
	public static final Formats ZERO = new Formats(0);
	public static final Formats ONE = new Formats(1);

	private final int formats;

	public Formats(int formats) {
		this.formats = formats;
	}

	@Override
	public TUnit getNullValue() {
		return NULL;
	}

	@Override
	public long getCoordinateValue() {
		return formats;
	}

	@Override
	public boolean isNegative() {
		return formats < 0;
	}

	/**
	 * Every TUnit argument is cast to Formats, so passing another TUnit implementation throws
	 * ClassCastException. Int overflow in plus and minus wraps around without any error.
	 */
	@Override
	public Formats plus(TUnit other) {
		return new Formats(formats + ((Formats) other).formats);
	}

	@Override
	public Formats minus(TUnit other) {
		return new Formats(formats - ((Formats) other).formats);
	}

	@Override
	public Formats dividedBy(int divisor) {
		// Integer division truncates toward zero, so 7/2 gives 3 and -7/2 gives -3. A divisor of
		// zero throws ArithmeticException.
		return new Formats(formats / divisor);
	}

	@Override
	public long modulo(TUnit other) {
		// Java's % keeps the sign of the left operand, so -7 modulo 3 gives -1. A zero count in
		// the argument throws ArithmeticException.
		return formats % ((Formats) other).formats;
	}

	@Override
	public boolean greater(TUnit other) {
		return formats > ((Formats) other).formats;
	}

	@Override
	public boolean greaterEqual(TUnit other) {
		return formats == ((Formats) other).formats ? true : greater(other);
	}

	@Override
	public boolean smaller(TUnit other) {
		return formats < ((Formats) other).formats;
	}

	@Override
	public boolean smallerEqual(TUnit other) {
		return formats == ((Formats) other).formats ? true : smaller(other);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + formats;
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
		final Formats other = (Formats) obj;
		if (formats != other.formats)
			return false;
		return true;
	}

	@Override
	public int compareTo(Formats other) {
		final int result;
		// Only -1, 0 or 1 are returned, so 3 against 8 gives -1 and 8 against 3 gives 1.
		if (equals(other)) {
			result = 0;
		} else if (smaller(other)) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public String toString() {
		return Formats.class.getSimpleName() + "[" + formats + "]";
	}
}
