/*
 * A segment with a sequence number, a lifespan value and from and to bounds; Comparable lets
 * Sectors keep it in a NavigableSet.
 */
package de.melvelor.register.presentation.model.api.trend.region;

public interface Sector<UT> extends Comparable<Sector<UT>> {
	public int getSequence();

	public UT getLifespanValue();

	public UT getFrom();

	public UT getTo();
}
