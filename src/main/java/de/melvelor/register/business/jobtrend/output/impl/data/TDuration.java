/*
 * Wraps java.time.Duration as a TUnit so that elapsed recording time can serve as a trend
 * coordinate. Arithmetic delegates to Duration and returns new instances. getCoordinateValue,
 * modulo, greater and smaller work in whole milliseconds, while equals, hashCode and compareTo use
 * the full Duration. NULL, at -1 ms, marks an unset value, and every TUnit argument is cast to
 * TDuration.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

import java.time.Duration;

public final class TDuration implements TUnit, Comparable<TDuration> {
	
	public static final TDuration NULL = new TDuration(Duration.ofMillis(-1));
	
	public static final TDuration ZERO = new TDuration(Duration.ZERO);
	
	public static final TDuration ONE = new TDuration(Duration.ofMillis(1));
	
	private final Duration duration;
	
	public TDuration(Duration duration) {
		this.duration = duration;
	}

	@Override
	public TUnit getNullValue() {
		return NULL;
	}

	@Override
	public long getCoordinateValue() {
		// toMillis drops nanoseconds below one millisecond and throws ArithmeticException if the
		// result overflows a long.
		return duration.toMillis();
	}

	@Override
	public boolean isNegative() {
		return duration.isNegative();
	}

	@Override
	public TDuration plus(TUnit other) {
		return new TDuration(
				duration.plus(((TDuration)other).duration));
	}

	@Override
	public TDuration minus(TUnit other) {
		return new TDuration(duration.minus(((TDuration)other).duration));
	}

	@Override
	public TDuration dividedBy(int divisor) {
		// Duration.dividedBy truncates toward zero and throws ArithmeticException for a divisor of
		// 0.
		return new TDuration(duration.dividedBy(divisor));
	}

	@Override
	public long modulo(TUnit other) {
		// Both sides are truncated to milliseconds first: 1500 ms % 400 ms gives 300; a divisor
		// under one millisecond throws ArithmeticException.
		return duration.toMillis() % ((TDuration)other).duration.toMillis();
	}

	@Override
	public boolean greater(TUnit other) {
		return duration.toMillis() > ((TDuration)other).duration.toMillis();
	}

	@Override
	public boolean greaterEqual(TUnit other) {
		return duration.equals(((TDuration)other).duration) ? true : greater(other);
	}

	@Override
	public boolean smaller(TUnit other) {
		return duration.toMillis() < ((TDuration)other).duration.toMillis();
	}

	@Override
	public boolean smallerEqual(TUnit other) {
		return duration.equals(((TDuration)other).duration) ? true : smaller(other);
	}

	@Override
	public int hashCode() {
		return duration.hashCode();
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
		TDuration other = (TDuration) obj;
		return duration.equals(other.duration);
	}

	@Override
	public int compareTo(TDuration other) {
		// This ordering keeps TDuration keys sorted in the skip-list map: TDuration of 1 s sorts
		// before 2 s.
		return duration.compareTo(other.duration);
	}

	@Override
	public String toString() {
		return TDuration.class.getSimpleName() + "[" + duration + "]";
	}

	
}
