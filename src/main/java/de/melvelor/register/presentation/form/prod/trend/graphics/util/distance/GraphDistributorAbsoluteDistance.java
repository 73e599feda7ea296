package de.melvelor.register.presentation.form.prod.trend.graphics.util.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsoluteDelegate;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

/**
 * Maps Meter keys to x pixels and long values to y pixels within one sector. The factor methods
 * produce the scales that the pixel methods take as input.
 */
public class GraphDistributorAbsoluteDistance extends GraphDistributorAbsoluteDelegate<Meter> {
    @Override
    public double getHorizontalPixelFactor(int horizontalWidthPx, Meter duration) {
        return (double) horizontalWidthPx / duration.getCoordinateValue();
    }

    @Override
    public double getVerticalPixelFactor(int verticalHeightPx, CoordinateBounds verticalBounds) {
        // Example: a height of 100 px with bounds 0 to 50 gives 2.0 px per unit. Equal bounds
        // divide by zero and give an infinite or NaN factor.
        return (double) verticalHeightPx / (verticalBounds.getUpperBound() - verticalBounds.getLowerBound());
    }

    @Override
    public int getPixelXfromKey(final Meter key, final Meter sectorStart, double horizontalPixelFactor) {
        // subtract, because we want to reduce the data to a single region/sector
        final Meter timePoint = key.minus(sectorStart);
        // horizontal coordinates are simple, we just need to multiply with pixel width, coordinate values then correspond to pixels
        return (int) Math.round(timePoint.getCoordinateValue() * horizontalPixelFactor);
    }

    /**
     * With that factor, value 10 gives 100 - 20 = 80. The upper bound lands at y 0 (top) and the
     * lower bound at full height, so larger values are drawn higher.
     */
    @Override
    public int getPixelYfromValue(final long value, int verticalHeightPx, CoordinateBounds verticalBounds, double verticalPixelFactor) {
        // more complicated, here we have to "stretch" the value range to our amount of pixel, and pay attention to inverting the coordinates, to fit "actual value up" paradigm
        return (int) Math.round(verticalHeightPx - ((value - verticalBounds.getLowerBound()) * verticalPixelFactor));
    }
}
