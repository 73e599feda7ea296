package de.melvelor.register.presentation.form.prod.trend.graphics.util.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsoluteCommon;

import java.util.NavigableMap;

/**
 * Class to distribute the global machine events to vertical regions (here formats).
 */
public class VerticalEventDistributorAbsoluteFormats extends VerticalEventDistributorAbsoluteCommon<Formats> {

    /**
     * The delegate decides which entries count as events, and the event checks here only forward
     * to it.
     */
    public VerticalEventDistributorAbsoluteFormats(TargetEventDelegate targetVerticleEventDelegate) {
        super(targetVerticleEventDelegate);
    }

    /**
     * An empty map makes firstEntry() return null, so this throws NullPointerException. Callers
     * must pass at least one entry.
     */
    @Override
    public boolean determineFirstEventOccured(final NavigableMap<Formats, MachineTrendDataEntry> trendDataMap) {
        return targetVerticleEventDelegate.isEventOccured(trendDataMap.firstEntry().getValue());
    }

    @Override
    public boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
        return targetVerticleEventDelegate.isEventOccured(machineTrendDataEntry);
    }

    /**
     * Example: 600 px over 300 formats gives 2.0 px per format. A zero duration yields an infinite
     * or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Formats duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 20 with sector start 5 maps to 15 * 2.0 = 30 px. Keys before the start give negative x.
     */
    @Override
    public int getPixelXfromValue(final Formats key, final Formats sectorStart, double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Formats timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }

}
