/*
 * Builds a channel-event range distributor, not a machine one, with the horizontal event layout
 * chosen by region type: time, formats or distance.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.presentation.form.prod.trend.graphics.util.distance.HorizontalEventDistributorAbsoluteDistance;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.formats.HorizontalEventDistributorAbsoluteFormats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.time.HorizontalEventDistributorAbsoluteTime;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public class HorizontalEventDistributorFactory {
	
	/**
	 * The returned distributor needs the channel passed in on each call. UT is bound by an
	 * unchecked cast and must match the layout's key type, or a ClassCastException appears at the
	 * first conversion.
	 */
	public static <UT> HorizontalDistanceDistributorChannel<UT> create(Region.RawRegionType rawRegionType, TargetChannelEventDelegate targetChannelEventDelegate) {
		
		HorizontalEventDistributorAbsoluteCommon<UT> eventDistributor;
		
		if(rawRegionType.equals(Region.RawRegionType.TIME)) {
			
			eventDistributor = (HorizontalEventDistributorAbsoluteCommon<UT>)new HorizontalEventDistributorAbsoluteTime();
			
		} else if(rawRegionType.equals(Region.RawRegionType.FORMATS)) {
			
			eventDistributor = (HorizontalEventDistributorAbsoluteCommon<UT>)new HorizontalEventDistributorAbsoluteFormats();
			
		} else if(rawRegionType.equals(Region.RawRegionType.DISTANCE)) {
			
			eventDistributor = (HorizontalEventDistributorAbsoluteCommon<UT>)new HorizontalEventDistributorAbsoluteDistance();
			
		} else {
			// Other region types throw here, and a null type throws a NullPointerException at the
			// first equals call.
			throw new IllegalArgumentException(Region.RawRegionType.class.getSimpleName() + " " + rawRegionType + " unknown.");
		}

		return new HorizontalDistanceDistributorChannel<>(eventDistributor, targetChannelEventDelegate);
		
	}

}
