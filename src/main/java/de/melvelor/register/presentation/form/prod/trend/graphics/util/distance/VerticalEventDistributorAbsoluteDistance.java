package de.melvelor.register.presentation.form.prod.trend.graphics.util.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsoluteCommon;

import java.util.NavigableMap;

/**
 * Class to distribute the global machine events to vertical regions (here distance).
 */
public class VerticalEventDistributorAbsoluteDistance extends VerticalEventDistributorAbsoluteCommon<Meter> {

    /**
     * The delegate decides which entries count as events, and the event checks here only forward
     * to it.
     */
    public VerticalEventDistributorAbsoluteDistance(TargetEventDelegate targetVerticleEventDelegate) {
        super(targetVerticleEventDelegate);
    }

    /**
     * An empty map makes firstEntry() return null, so this throws NullPointerException. Callers
     * must pass at least one entry.
     */
    @Override
    public boolean determineFirstEventOccured(final NavigableMap<Meter, MachineTrendDataEntry> trendDataMap) {
        return targetVerticleEventDelegate.isEventOccured(trendDataMap.firstEntry().getValue());
    }

    @Override
    public boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
        return targetVerticleEventDelegate.isEventOccured(machineTrendDataEntry);
    }

    /**
     * Example: 800 px over a distance of 400 gives 2.0 px per unit. A zero distance yields an
     * infinite or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Meter duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 150 with sector start 100 maps to 50 * 2.0 = 100 px. Keys before the start give negative
     * x.
     */
    @Override
    public int getPixelXfromValue(final Meter key, final Meter sectorStart, double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Meter timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }

}
