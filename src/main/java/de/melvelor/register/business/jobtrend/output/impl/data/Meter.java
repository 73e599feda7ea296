/*
 * Whole-meter position that implements the TUnit arithmetic and ordering used for trend
 * coordinates. Each operation returns a new instance, and operations that take a TUnit cast it to
 * Meter, so passing another TUnit type throws ClassCastException. NULL marks an unset value; ZERO
 * and ONE are shared constants.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

public final class Meter implements TUnit, Comparable<Meter> {
	
	/**
	 * With a value of -1, NULL reports isNegative as true, as any other negative meter count does.
	 */
	public static final Meter NULL = new Meter(-1);
	
	public static final Meter ZERO = new Meter(0);

	public static final Meter ONE = new Meter(1);
	
	private final int meter;
	
	public Meter(int meter) {
		this.meter = meter;
	}

	@Override
	public TUnit getNullValue() {
		return NULL;
	}

	@Override
	public long getCoordinateValue() {
		return meter;
	}

	@Override
	public boolean isNegative() {
		return meter < 0;
	}

	@Override
	public Meter plus(TUnit other) {
		// int addition wraps silently on overflow.
		return new Meter(
				meter + ((Meter)other).meter);
	}

	@Override
	public Meter minus(TUnit other) {
		return new Meter(meter - ((Meter)other).meter);
	}

	@Override
	public Meter dividedBy(int divisor) {
		// Integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3; a divisor of
		// 0 throws ArithmeticException.
		return new Meter(meter / divisor);
	}

	@Override
	public long modulo(TUnit other) {
		// Java's remainder keeps the dividend's sign, so -7 % 3 gives -1; taking the remainder by
		// ZERO throws ArithmeticException.
		return meter % ((Meter)other).meter;
	}

	@Override
	public boolean greater(TUnit other) {
		return meter > ((Meter)other).meter;
	}

	@Override
	public boolean greaterEqual(TUnit other) {
		return meter == ((Meter)other).meter ? true : greater(other);
	}

	@Override
	public boolean smaller(TUnit other) {
		return meter < ((Meter)other).meter;
	}

	@Override
	public boolean smallerEqual(TUnit other) {
		return meter == ((Meter)other).meter ? true : smaller(other);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + meter;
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		Meter other = (Meter) obj;
		if (meter != other.meter) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(Meter other) {
		int result;
		// Orders by meter value and agrees with equals: Meter(3) against Meter(5) gives -1. A null
		// argument throws NullPointerException inside smaller.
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
		return Meter.class.getSimpleName() + "[" + meter + "]";
	}

	

	
}
