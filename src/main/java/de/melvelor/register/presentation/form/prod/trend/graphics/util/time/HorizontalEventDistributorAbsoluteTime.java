package de.melvelor.register.presentation.form.prod.trend.graphics.util.time;

import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalEventDistributorAbsoluteCommon;

/**
 * Class to distribute the global machine events to horizontal regions (for example time).
 */
public class HorizontalEventDistributorAbsoluteTime
        extends HorizontalEventDistributorAbsoluteCommon<TDuration> {

    /**
     * Example: 1000 px over a duration of 500 gives 2.0 px per unit. A zero duration yields an
     * infinite or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, TDuration duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 300 in a sector starting at 100 maps to 200 * 2.0 = 400 px. Keys before the sector start
     * give negative x.
     */
    @Override
    public int getPixelXfromValue(final TDuration key, final TDuration sectorStart,
                                  double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final TDuration timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel
        // width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }
}
