/*
 * Immutable snapshot of one trend view window: the targeted sectors, the DurationTime in effect,
 * the start and end of the view, and whether events are shown. TimeframeProvider creates a new one
 * on each window change and keeps the latest for getLastTimeframe.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.register.presentation.model.api.trend.Sector;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.time.Duration;
import java.util.Set;

public class Timeframe {
	private final Set<Sector> targetSectorSet;
	private final DurationTime durationTime;
	private final Duration entireViewStartTime;
	private final Duration entireViewEndTime;
	private final boolean showEvents;

	public Timeframe(Set<Sector> targetSectorSet, DurationTime durationTime,
			Duration entireViewStartTime,
			Duration entireViewEndTime, 
			boolean showEvent) {
		// Set.copyOf gives an unmodifiable copy, so later changes to the caller's set do not alter
		// this snapshot; it throws on a null set or on null elements.
		this.targetSectorSet = Set.copyOf(targetSectorSet);
		this.durationTime = durationTime;
		this.entireViewStartTime = entireViewStartTime;
		this.entireViewEndTime = entireViewEndTime;
		this.showEvents = showEvent;
	}
	
	public DurationTime getDurationTime() {
		return durationTime;			
	}
	
	public  Duration getEntireViewStartTime() {
		return entireViewStartTime;
	}
	
	public Duration getEntireViewEndTime() {
		return entireViewEndTime;
	}	
	
	public Set<Sector> getTargetSectorSet() {
		return targetSectorSet;
	}
	
	public boolean isShowEvents() {
		return showEvents;
	}
}
