/*
 * Lists the X pixels of trend entries at which an event is present, walking the map in ascending
 * key order. The event test, the first-state probe and the pixel layout all come from one
 * delegate. In change-only mode an X is emitted only where the event switches from absent to
 * present. The previous state is seeded by the delegate's first-entry probe.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

public class VerticalEventDistributorAbsolute<UT> {

	private final VerticalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate;
	private final boolean onlyIfChangedToOccured;

	public VerticalEventDistributorAbsolute(VerticalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate, boolean onlyIfChangedToOccured) {
		this.eventDistributorDelegate = eventDistributorDelegate;
		this.onlyIfChangedToOccured = onlyIfChangedToOccured;
	}

	public VerticalEventDistributorAbsolute(VerticalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate) {
		this(eventDistributorDelegate, false);
	}

	/**
	 * Bestimmt die horizontalen X-Positionen, an denen ein Ereignis auftritt
	 * (optional nur beim Wechsel auf "aufgetreten").
	 */
	public List<Integer> createVerticalEventSequence(int horizontalWidthPx, UT duration, UT sectorStart, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {

		if(trendDataMap.isEmpty()) {
			return List.of();
		}

		boolean oldEventOccured = onlyIfChangedToOccured?eventDistributorDelegate.determineFirstEventOccured(trendDataMap):false;

		final double horizontalPixelFactor = eventDistributorDelegate.getHorizontalPixelFactor(horizontalWidthPx, duration);

		final List<Integer> sequence = new ArrayList<>();

		for(Map.Entry<UT, MachineTrendDataEntry> entry : trendDataMap.entrySet()) {

			final int pixelX = eventDistributorDelegate.getPixelXfromValue(entry.getKey(), sectorStart, horizontalPixelFactor);
			final boolean eventOccured = eventDistributorDelegate.isEventOccured(entry.getValue());

			// Example with the flags false, true, true, false, true: the default mode emits
			// entries 2, 3 and 5, while change-only mode with a false seed emits entries 2 and 5.
			if(eventOccured && (!onlyIfChangedToOccured || (onlyIfChangedToOccured && !oldEventOccured))) {
				sequence.add(pixelX);
			}

			oldEventOccured = eventOccured;
		}
		return sequence;
	}

}
