/*
 * Builds a graph distributor whose layout delegate matches the region type: time, formats or
 * distance.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.presentation.form.prod.trend.graphics.util.distance.GraphDistributorAbsoluteDistance;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.formats.GraphDistributorAbsoluteFormats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.time.GraphDistributorAbsoluteTime;
import de.melvelor.register.presentation.model.api.trend.region.Region;

public class GraphDistributorAbsoluteFactory {

	/**
	 * The cast to the caller's UT is unchecked, so UT must be the key type the chosen delegate
	 * works with; a mismatch shows up only later, when the delegate is called, as a
	 * ClassCastException.
	 */
	public static <UT> GraphDistributorAbsolute<UT> create(Region.RawRegionType rawRegionType, TargetValueDelegate targetValueDelegate) {

		GraphDistributorAbsoluteDelegate<UT> distributorDelegate;

		if(rawRegionType.equals(Region.RawRegionType.TIME)) {

			distributorDelegate = (GraphDistributorAbsoluteDelegate<UT>)new GraphDistributorAbsoluteTime();

		} else if(rawRegionType.equals(Region.RawRegionType.FORMATS)) {

			distributorDelegate = (GraphDistributorAbsoluteDelegate<UT>)new GraphDistributorAbsoluteFormats();

		} else if(rawRegionType.equals(Region.RawRegionType.DISTANCE)) {

			distributorDelegate = (GraphDistributorAbsoluteDelegate<UT>)new GraphDistributorAbsoluteDistance();

		} else {
			// Any other region type throws here; a null type fails earlier, at the first equals
			// call, with a NullPointerException.
			throw new IllegalArgumentException(Region.RawRegionType.class.getSimpleName() + " " + rawRegionType + " unknown.");
		}

		return new GraphDistributorAbsolute<>(distributorDelegate, targetValueDelegate);

	}

}
