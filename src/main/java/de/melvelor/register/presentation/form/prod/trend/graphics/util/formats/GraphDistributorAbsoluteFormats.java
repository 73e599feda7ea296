package de.melvelor.register.presentation.form.prod.trend.graphics.util.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsoluteDelegate;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

/**
 * Maps Formats keys to x pixels and long values to y pixels within one sector. The factor methods
 * produce the scales that the pixel methods take as input.
 */
public class GraphDistributorAbsoluteFormats extends GraphDistributorAbsoluteDelegate<Formats> {
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Formats duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    @Override
    public double getVerticalPixelFactor(int verticalHeightPx, CoordinateBounds verticalBounds) {
        // Example: a height of 200 px with bounds 10 to 60 gives 4.0 px per unit. Equal bounds
        // divide by zero and give an infinite or NaN factor.
        return (double) verticalHeightPx / (verticalBounds.getUpperBound() - verticalBounds.getLowerBound());
    }

    @Override
    public int getPixelXfromKey(final Formats key, final Formats sectorStart, double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Formats timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }

    /**
     * With that factor, value 35 gives 200 - 25 * 4.0 = 100, which is mid-height. The upper bound
     * maps to y 0 (top) and the lower bound to the bottom edge.
     */
    @Override
    public int getPixelYfromValue(final long value, int verticalHeightPx, CoordinateBounds verticalBounds, double verticalPixelFactor) {
        // more complicated, here we have to "stretch" the value range to our amount of pixel, and pay attention to inverting the coordinates, to fit "actual value up" paradigm
        return (int) Math.round(verticalHeightPx - ((value - verticalBounds.getLowerBound()) * verticalPixelFactor));
    }
}
