/*
 * Builds a machine-event range distributor, choosing the horizontal event layout for the region
 * type: time, formats or distance.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.presentation.form.prod.trend.graphics.util.distance.HorizontalEventDistributorAbsoluteDistance;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.formats.HorizontalEventDistributorAbsoluteFormats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.time.HorizontalEventDistributorAbsoluteTime;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public class HorizontalDistanceDistributorMachineFactory {
	
	/**
	 * UT is bound by an unchecked cast, so the caller must pick the key type the chosen layout
	 * works with; otherwise a ClassCastException appears only when the layout converts a key.
	 */
	public static <UT> HorizontalDistanceDistributorMachine<UT> create(Region.RawRegionType rawRegionType, TargetEventDelegate targetEventDelegate) {
		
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

		return new HorizontalDistanceDistributorMachine<>(eventDistributor, targetEventDelegate);
		
	}
	
}
