package de.melvelor.register.presentation.form.prod.trend.graphics.util.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalEventDistributorAbsoluteCommon;

/**
 * Class to distribute the global machine events to horizontal regions (here formats).
 */
public class HorizontalEventDistributorAbsoluteFormats
        extends HorizontalEventDistributorAbsoluteCommon<Formats> {

    /**
     * Example: 600 px over 300 formats gives 2.0 px per format. A zero duration yields an infinite
     * or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Formats duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 20 in a sector starting at 5 maps to 15 * 2.0 = 30 px. Keys before the sector start give
     * negative x.
     */
    @Override
    public int getPixelXfromValue(final Formats key, final Formats sectorStart,
                                  double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Formats timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel
        // width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }
}
