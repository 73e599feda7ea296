/*
 * Immutable value of a sequence number and three Durations. Ordering uses only the sequence, while
 * equals and hashCode use sequence and from; duration and to take part in neither.
 */
package de.melvelor.register.presentation.model.api.trend;

import java.time.Duration;

/**
 * Slice of the entire view from from to to, relative to the view start. The sequence counts from
 * 1; sectors are ordered by it.
 */
public class Sector implements Comparable<Sector> {

	private final int sequence;
	private final Duration duration;
	private final Duration from;
	private final Duration to;

	public Sector(final int sequence, final Duration duration, final Duration from, final Duration to) {
		this.sequence = sequence;
		this.duration = duration;
		this.from = from;
		this.to = to;
	}

	public int getSequence() {
		return sequence;
	}

	public Duration getDuration() {
		return duration;
	}

	public Duration getFrom() {
		return from;
	}

	public Duration getTo() {
		return to;
	}

	@Override
	public int compareTo(Sector other) {
		// Two sectors with equal sequence but different from compare as 0 yet are not equal, so a
		// TreeSet or TreeMap keeps only one of them.
		return Integer.compare(sequence, other.sequence);
	}

	@Override
	public int hashCode() {
		return 31 * from.hashCode() + sequence;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Sector))
			return false;
		final Sector other = (Sector) obj;
		return sequence == other.sequence && from.equals(other.from);
	}

	@Override
	public String toString() {
		// Shows only the sequence, e.g. "Sector[3]".
		return Sector.class.getSimpleName() + "[" + sequence + "]";
	}
}
