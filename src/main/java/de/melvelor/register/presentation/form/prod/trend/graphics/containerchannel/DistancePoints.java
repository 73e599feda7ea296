/*
 * Immutable pair of int pixel positions; nothing checks that begin lies before end.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

/**
 * A horizontal span in pixels, from the x position where an event begins to the one where it ends.
 */
public final class DistancePoints {
	private final int begin;
	private final int end;

	public DistancePoints(int begin, int end) {
		this.begin = begin;
		this.end = end;
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}
}
