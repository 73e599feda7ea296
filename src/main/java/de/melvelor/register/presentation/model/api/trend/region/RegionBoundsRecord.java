/*
 * Holds one set of region bounds: target sectors, region scale, start and end values and an event
 * flag. Every field is final and set once in the constructor; the getters only read them.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

import java.util.Set;

public final class RegionBoundsRecord<UT extends TUnit> {
	private final Set<Sector<UT>> targetSectorSet;
	private final RegionScale<UT> regionScale;
	private final UT start;
	private final UT end;
	private final boolean showEvents;

	public RegionBoundsRecord(Set<Sector<UT>> targetSectorSet, RegionScale<UT> regionScale, UT start, UT end, boolean showEvents) {
		super();
		// Set.copyOf gives an unmodifiable copy, so later changes to the caller's set don't reach
		// this record; it throws NullPointerException if the set or any element is null.
		this.targetSectorSet = Set.copyOf(targetSectorSet);
		this.regionScale = regionScale;
		this.start = start;
		this.end = end;
		this.showEvents = showEvents;
	}

	public RegionScale<UT> getRegionScale() {
		return regionScale;
	}

	/**
	 * Returns the constructor's start argument unchanged; getEntireViewEnd does the same for end.
	 */
	public UT getEntireViewStart() {
		return start;
	}

	public UT getEntireViewEnd() {
		return end;
	}

	public Set<Sector<UT>> getTargetSectorSet() {
		return targetSectorSet;
	}

	public boolean isShowEvents() {
		return showEvents;
	}
}
