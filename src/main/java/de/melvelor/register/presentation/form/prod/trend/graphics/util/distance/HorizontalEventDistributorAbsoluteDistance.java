package de.melvelor.register.presentation.form.prod.trend.graphics.util.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalEventDistributorAbsoluteCommon;

/**
 * Class to distribute the global machine events to horizontal regions (here distance).
 */
public class HorizontalEventDistributorAbsoluteDistance
        extends HorizontalEventDistributorAbsoluteCommon<Meter> {

    /**
     * Example: 800 px over a distance of 400 gives 2.0 px per unit. A zero distance yields an
     * infinite or NaN factor.
     */
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Meter duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    /**
     * Key 150 in a sector starting at 100 maps to 50 * 2.0 = 100 px. Keys before the sector start
     * give negative x.
     */
    @Override
    public int getPixelXfromValue(final Meter key, final Meter sectorStart,
                                  double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Meter timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel
        // width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }
}
