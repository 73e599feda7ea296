package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;

import java.util.List;
import java.util.NavigableMap;

public class HorizontalDistanceDistributorChannel<UT> extends HorizontalDistanceDistributorAbsoluteCommon<UT> {

	private final TargetChannelEventDelegate channelEventDelegate;
	/**
	 * Set on every call before iteration begins. Because it is a field, calls on the same instance
	 * must not overlap.
	 */
	private ChannelHash channelHash;

	public HorizontalDistanceDistributorChannel(HorizontalEventDistributorAbsoluteCommon<UT> eventDistributorDelegate, TargetChannelEventDelegate channelEventDelegate) {
		super(eventDistributorDelegate);
		this.channelEventDelegate = channelEventDelegate;
	}

	@Override
	protected boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
		return channelEventDelegate.isEventOccured(channelHash, machineTrendDataEntry);
	}

	/**
	 * Bestimmt die horizontalen X-Anfangs-/Endpunkte der Abschnitte, in denen das Ereignis des Kanals auftritt.
	 */
	public List<DistancePoints> createHorizontalDistanceEventSequence(ChannelHash newChannelHash, int horizontalWidthPx, UT duration, UT sectorStart, NavigableMap<UT, MachineTrendDataEntry> trendDataMap) {
		// Eine Hilfsvariable muss gesetzt werden, da das abstrakt aufzurufende Event-Callback nur den Dateneintrag hat und keinen ChannelHash
		this.channelHash = newChannelHash;
		// channelHash has to be assigned before this call, because isEventOccured reads it for
		// every entry during the base iteration.
		return super.createHorizontalDistanceEventSequence(horizontalWidthPx, duration, sectorStart, trendDataMap);
	}


}
