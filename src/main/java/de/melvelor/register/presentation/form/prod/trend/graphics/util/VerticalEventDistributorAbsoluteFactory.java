package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.presentation.form.prod.trend.graphics.util.distance.VerticalEventDistributorAbsoluteDistance;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.formats.VerticalEventDistributorAbsoluteFormats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.time.VerticalEventDistributorAbsoluteTime;
import de.melvelor.register.presentation.model.api.trend.region.Region;

/**
 * Picks the vertical distributor delegate that matches the region type and wraps it in
 * VerticalEventDistributorAbsolute, which also receives the changed-to-occurred flag.
 */
public class VerticalEventDistributorAbsoluteFactory {

    /**
     * Create vertical distributor for the given region type
     *
     * @param rawRegionType                 defines the key class
     * @param targetEventDelegate           strategy, which events to consider for setting graph color
     * @param onlyIfChangedToOccurred       determines if event counts only if change occurred to this state, or if this state is determined by the last event
     * @return vertical event distributor
     * @param <UT> the key type of the map
     * @throws IllegalArgumentException if the region type is unknown
     */
    public static <UT> VerticalEventDistributorAbsolute<UT> create(Region.RawRegionType rawRegionType, TargetEventDelegate targetEventDelegate, boolean onlyIfChangedToOccurred) {
        VerticalEventDistributorAbsoluteCommon<UT> targetDelegate;
        // A null region type throws NullPointerException here, before any branch is taken.
        if (rawRegionType.equals(Region.RawRegionType.TIME)) {
            // The cast is unchecked because UT is erased. A caller choosing a UT other than
            // TDuration for TIME, Formats for FORMATS or Meter for DISTANCE gets no error here,
            // only a ClassCastException later where keys are used.
            targetDelegate = (VerticalEventDistributorAbsoluteCommon<UT>) new VerticalEventDistributorAbsoluteTime(   /* type safe because of case */    targetEventDelegate);
        } else if (rawRegionType.equals(Region.RawRegionType.FORMATS)) {
            targetDelegate = (VerticalEventDistributorAbsoluteCommon<UT>) new VerticalEventDistributorAbsoluteFormats(   /* type safe because of case */    targetEventDelegate);
        } else if (rawRegionType.equals(Region.RawRegionType.DISTANCE)) {
            targetDelegate = (VerticalEventDistributorAbsoluteCommon<UT>) new VerticalEventDistributorAbsoluteDistance(   /* type safe because of case */    targetEventDelegate);
        } else {
            // Any other RawRegionType constant ends in this exception.
            throw new IllegalArgumentException(Region.RawRegionType.class.getSimpleName() + " " + rawRegionType + " unknown.");
        }
        return new VerticalEventDistributorAbsolute<>(targetDelegate, onlyIfChangedToOccurred);
    }

    /**
     * Create vertical distributor for the given region type
     *
     * @param rawRegionType                 defines the key class
     * @param targetVerticleEventDelegate   strategy, which events to consider for setting graph color
     * @return vertical event distributor
     * @param <UT> the key type of the map
     */
    public static <UT> VerticalEventDistributorAbsolute<UT> create(Region.RawRegionType rawRegionType, TargetEventDelegate targetVerticleEventDelegate) {
        // Defaults onlyIfChangedToOccurred to false, so the state comes from the last event
        // instead of requiring a change into it.
        return create(rawRegionType, targetVerticleEventDelegate, false);
    }
}
