/*
 * Finds the horizontal pixel ranges in which an event holds across a key-ordered trend map.
 * Subclasses decide for each entry whether the event is present, and the event layout delegate
 * turns keys into X pixels. Each range starts at the first entry with the event. It ends at the
 * first later entry without the event, or at the last key if it is still open.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

abstract class HorizontalDistanceDistributorAbsoluteCommon<UT> {

	private final HorizontalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate;

	protected HorizontalDistanceDistributorAbsoluteCommon(HorizontalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate) {
		this.eventDistributorDelegate = eventDistributorDelegate;
	}

	protected abstract boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry);

	/**
	 * Bestimmt die horizontalen X-Anfangs-/Endpunkte der Abschnitte, in denen das Ereignis auftritt.
	 */
	protected List<DistancePoints> createHorizontalDistanceEventSequence(int horizontalWidthPx, UT duration, UT sectorStart, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {

		if(trendDataMap.isEmpty()) {
			return List.of();
		}

		final double horizontalPixelFactor = eventDistributorDelegate.getHorizontalPixelFactor(horizontalWidthPx, duration);

		final List<DistancePoints> sequence = new ArrayList<>();
		// -1 marks that no range is open.
		int nextBegin = -1;

		for(Map.Entry<UT, MachineTrendDataEntry> entry : trendDataMap.entrySet()) {

			// Called once per entry, in ascending key order.
			final boolean eventOccured = isEventOccured(entry.getValue());

			if(eventOccured && nextBegin==-1) {
				nextBegin = eventDistributorDelegate.getPixelXfromValue(entry.getKey(), sectorStart, horizontalPixelFactor);
			} else if(!eventOccured && nextBegin!=-1) {
				final int nextEnd = eventDistributorDelegate.getPixelXfromValue(entry.getKey(), sectorStart, horizontalPixelFactor);
				sequence.add(new DistancePoints(nextBegin, nextEnd));
				nextBegin = -1;
			}
		}
		// Example: flags true, true, false, true at X 0, 10, 20, 30 give the ranges 0 to 20 and 30
		// to 30, the last one closed here at the final key.
		if(nextBegin!=-1) {
			// Offener Abschnitt endet beim letzten Eintrag
			final int nextEnd = eventDistributorDelegate.getPixelXfromValue(trendDataMap.lastKey(), sectorStart, horizontalPixelFactor);
			sequence.add(new DistancePoints(nextBegin, nextEnd));
		}

		return sequence;
	}

}
