package de.melvelor.register.presentation.form.prod.trend.graphics.util.time;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsoluteCommon;

import java.util.NavigableMap;

/**
 * Class to distribute the global machine events to vertical regions (for example time).
 */
public class VerticalEventDistributorAbsoluteTime extends VerticalEventDistributorAbsoluteCommon<TDuration> {

    /**
     * The delegate decides which entries count as events, and the event checks here only forward
     * to it.
     */
    public VerticalEventDistributorAbsoluteTime(TargetEventDelegate targetVerticleEventDelegate) {
        super(targetVerticleEventDelegate);
    }

    /**
     * An empty map makes firstEntry() return null, so this throws NullPointerException. Callers
     * must pass at least one entry.
     */
    @Override
    public boolean determineFirstEventOccured(final NavigableMap<TDuration, MachineTrendDataEntry> trendDataMap) {
        return targetVerticleEventDelegate.isEventOccured(trendDataMap.firstEntry().getValue());
    }

    @Override
    public boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
        return targetVerticleEventDelegate.isEventOccured(machineTrendDataEntry);
    }

    /**
     * Example: 1000 px over a duration of 500 gives 2.0 px per unit. A zero duration yields an
     * infinite or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, TDuration duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 300 with sector start 100 maps to 200 * 2.0 = 400 px. Keys before the start give
     * negative x.
     */
    @Override
    public int getPixelXfromValue(final TDuration key, final TDuration sectorStart, double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final TDuration timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }

}
