/*
 * Immutable description of one zoom level: its sectors, a view refresh interval in milliseconds
 * and a hide-alternately flag, ordered against other scales by entire duration.
 */
package de.melvelor.register.presentation.model.impl.trend.region.common;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

public class RegionScaleImpl<UT extends TUnit> implements RegionScale<UT>, Comparable<RegionScaleImpl<UT>> {
	
	private final Sectors<UT> sectors;
	
	/**
	 * MeterRegionScale passes 111 for every scale.
	 */
	private final int viewActualizeIntervallMillis;
	
	private final boolean hideAlternately;

	public RegionScaleImpl(Sectors<UT> sectors, int viewActualizeIntervallMillis, boolean hideAlternately) {
		this.sectors = sectors;
		this.viewActualizeIntervallMillis = viewActualizeIntervallMillis;
		this.hideAlternately = hideAlternately;
	}

	@Override
	public UT getEntireDuration() {
		return sectors.getEntireDuration();
	}
	
	@Override
	public Sectors<UT> getSectors() {
		return sectors;
	}

	@Override
	public int getViewActualizeIntervallMillis() {
		return viewActualizeIntervallMillis;
	}

	@Override
	public boolean isHideAlternately() {
		return hideAlternately;
	}

	/**
	 * Orders by the sectors' entire duration through raw Comparable, so the duration type must
	 * implement Comparable or a ClassCastException follows; e.g. a 100 m scale sorts before a 500
	 * m one. Two scales with equal duration compare as 0, so a TreeSet keeps only the first added.
	 */
	@Override
	public int compareTo(RegionScaleImpl<UT> other) {
		@SuppressWarnings("rawtypes")
		Comparable myDuration = (Comparable) this.sectors.getEntireDuration();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Comparable otherDuration = (Comparable) other.getEntireDuration();
		return myDuration.compareTo(otherDuration);
	}
}
