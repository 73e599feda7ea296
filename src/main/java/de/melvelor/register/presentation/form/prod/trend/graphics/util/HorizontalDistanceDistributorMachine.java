/*
 * Event-range distributor for machine-wide events: the range logic is inherited, and the per-entry
 * check asks the event delegate, with no channel state involved.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;

import java.util.List;
import java.util.NavigableMap;

public class HorizontalDistanceDistributorMachine<UT> extends HorizontalDistanceDistributorAbsoluteCommon<UT> {

	/**
	 * Consulted for every entry the inherited loop visits.
	 */
	private final TargetEventDelegate eventDelegate;

	public HorizontalDistanceDistributorMachine(HorizontalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate, TargetEventDelegate eventDelegate) {
		super(eventDistributorDelegate);
		this.eventDelegate = eventDelegate;
	}

	@Override
	protected boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
		return eventDelegate.isEventOccured(machineTrendDataEntry);
	}

	/**
	 * Bestimmt die horizontalen X-Anfangs-/Endpunkte der Abschnitte, in denen das Maschinen-Ereignis auftritt.
	 */
	public List<DistancePoints> createHorizontalDistanceEventSequenceMachine(int horizontalWidthPx, UT duration, UT sectorStart, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {
		// Only forwards to the inherited method; because there is no per-call field to set, calls
		// do not depend on each other's order.
		return super.createHorizontalDistanceEventSequence(horizontalWidthPx, duration, sectorStart, trendDataMap);
	}

	
}
