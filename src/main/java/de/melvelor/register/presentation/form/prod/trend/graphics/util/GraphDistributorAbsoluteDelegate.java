/*
 * Abstract layout for the absolute graph: the two pixel factors are computed once per sequence and
 * then handed back into every key-to-X and value-to-Y conversion, so the implementing methods must
 * agree on what the factors mean.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;

public abstract class GraphDistributorAbsoluteDelegate<UT> {
	
	protected GraphDistributorAbsoluteDelegate() {
	}

	public abstract double getHorizontalPixelFactor(int horizontalWidthPx, UT duration);
		
	public abstract double getVerticalPixelFactor(int verticalHeightPx, CoordinateBounds verticalBounds);
	
	public abstract int getPixelXfromKey(UT key, UT sectorStart, double horizontalPixelFactor);
	
	public abstract int getPixelYfromValue(long value, int verticalHeightPx, CoordinateBounds verticalBounds, double verticalPixelFactor);

}
