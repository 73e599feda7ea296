/*
 * Steps the trend view through time. Each create method asks the TimeframeProvider to move or
 * recompute the current Timeframe, then hands the result to the TrendViewProcessor, which extracts
 * and publishes the matching data. The boolean methods let callers ask the provider beforehand
 * whether a move would land in the last recording or sector. The position state lives in the
 * provider and is read here through getLastTimeframe.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.register.presentation.model.impl.trend.Timeframe;
import de.melvelor.register.presentation.model.impl.trend.TimeframeProvider;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure;

import java.time.Duration;

/**
 * Moves the trend view timeframe and lets the processor extract and publish the matching data.
 */
public class TrendViewSnapshot {

	private final TrendViewProcessor trendViewProcessor;
	private final TimeframeProvider timeframeProvider;

	public TrendViewSnapshot(TrendViewProcessor trendViewProcessor, TimeframeProvider timeframeProvider) {
		this.trendViewProcessor = trendViewProcessor;
		this.timeframeProvider = timeframeProvider;
	}

	public void setParameter() {
		// nothing to configure
	}

	boolean isEntireForewardInLastRecording() {
		return timeframeProvider.isEntireForewardInLastRecording();
	}

	/**
	 * The timeframe returned by the provider after the move is the one that gets extracted and
	 * published.
	 */
	public void createEntireForward() {
		Timeframe timeframe = timeframeProvider.actualizeToEntireForeward();
		trendViewProcessor.extractAndPublish( timeframe );
	}

	boolean isNextSectorForewardInLastRecording() {
		return timeframeProvider.isNextSectorForewardInLastRecording();
	}

	public void createOneSectorForward() {
		Timeframe timeframe = timeframeProvider.actualizeToOneSectorForeward();
		trendViewProcessor.extractAndPublish( timeframe );
	}

	public void createEntireBackward() {
		Timeframe timeframe = timeframeProvider.actualizeToEntireBackward();
		trendViewProcessor.extractAndPublish( timeframe );
	}

	public void createOneSectorBackward() {
		Timeframe timeframe = timeframeProvider.actualizeToOneSectorBackward();		
		trendViewProcessor.extractAndPublish( timeframe );
	}
	
	void create() {
		// Re-actualizes to the current start time, so the same window is published again with the
		// data present now.
		Timeframe timeframe = timeframeProvider.actualizeToViewStartTime( timeframeProvider.getLastTimeframe().getEntireViewStartTime() );
		trendViewProcessor.extractAndPublish( timeframe );
	}
	
	// keeps the center of the old view unless the view still starts at zero
	private Duration getNewStartTimeForCentralized( Duration newDuration, Duration oldDuration ) {
		Duration lastEntireViewStartTime = timeframeProvider.getLastTimeframe().getEntireViewStartTime();
		Duration newStartTime;
		// A view that starts at zero stays pinned at zero instead of being centered.
		if( lastEntireViewStartTime.equals( Duration.ZERO ) ) {
			newStartTime = Duration.ZERO;
		} else {
			// For example, a last start of 100s and an old duration of 60s put the center at 130s,
			// and a new duration of 20s then starts at 120s. A wider new view can give a negative
			// start: start 10s, old 20s and new 60s give -10s.
			Duration oldCentralized = timeframeProvider.getLastTimeframe().getEntireViewStartTime().plus( oldDuration.dividedBy( 2 ) );
			newStartTime = oldCentralized.minus( newDuration.dividedBy( 2 ) );
		}
		return newStartTime;
	}
	
	boolean isCentralizedDuringStartUpOrInLastSector( TemporalCoordinatesStructure.DurationTime newDurationTime, Duration oldDuration ) {
		// Uses the same start computation as createCentralized, so the check answers for exactly
		// the move createCentralized would make.
		Duration newStartTime = getNewStartTimeForCentralized( newDurationTime.getEntireDuration(), oldDuration );

		return timeframeProvider.isActualizeToViewStartTimeDuringStartupOrInLastSector( newDurationTime, newStartTime );
	}

	void createCentralized( Duration newDuration, Duration oldDuration ) {
		Duration newStartTime = getNewStartTimeForCentralized( newDuration, oldDuration );
		Timeframe timeframe = timeframeProvider.actualizeToViewStartTime( newStartTime );
		trendViewProcessor.extractAndPublish( timeframe );
	}
}
