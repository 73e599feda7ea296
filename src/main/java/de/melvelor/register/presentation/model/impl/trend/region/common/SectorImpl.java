/*
 * One numbered slice of a region scale with a per-sector duration and relative from/to offsets.
 * Ordering uses only the sequence number, while equality and hashing use the sequence together
 * with the from offset.
 */
package de.melvelor.register.presentation.model.impl.trend.region.common;

import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.time.Duration;

public class SectorImpl<UT> implements Sector<UT>, Comparable<Sector<UT>> {
	
	/**
	 * One-based position within its scale; MeterRegionScale numbers sectors 1, 2, 3, … from the
	 * start.
	 */
	private final int sequence;
	private final UT duration;
	private final UT from;
	private final UT to;

	public SectorImpl(final int sequence, final UT duration, final UT from, final UT to) {
		this.sequence = sequence;
		this.duration = duration;
		this.from = from;
		this.to = to;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public UT getLifespanValue() {
		return duration;
	}
	
	@Override
	public UT getFrom() {
		return from;
	}
	
	@Override
	public UT getTo() {
		return to;
	}
	
	/**
	 * Sorts by sequence alone, so in a TreeSet two sectors with the same sequence count as
	 * duplicates even if their offsets differ.
	 */
	@Override
	public int compareTo(Sector<UT> other) {
		return Integer.valueOf(sequence).compareTo(Integer.valueOf(other.getSequence()));
	}

	/**
	 * Built from from and sequence only, matching equals; duration and to play no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((from == null) ? 0 : from.hashCode());
		result = prime * result + sequence;
		return result;
	}

	/**
	 * Equal when both are the same class and share from and sequence; this side's from must be
	 * non-null because equals is called on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		@SuppressWarnings("unchecked")
		final Sector<Duration> other = (Sector<Duration>) obj;
		if (!this.from.equals(other.getFrom()))
			return false;
		if (sequence != other.getSequence())
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return SectorImpl.class.getSimpleName() + "[" + sequence + "]";
	}
}
