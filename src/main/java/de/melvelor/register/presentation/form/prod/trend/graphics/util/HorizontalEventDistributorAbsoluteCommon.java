/*
 * Horizontal layout for event marks: one pixel factor is computed per width and duration, then
 * reused for every key-to-X conversion.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

public abstract class HorizontalEventDistributorAbsoluteCommon<UT> {
	
	protected HorizontalEventDistributorAbsoluteCommon() {
	}

	public abstract double getHorizontalPixelFactor(int horizontalWidthPx, UT duration);
		
	public abstract int getPixelXfromValue(UT key, UT sectorStart, double horizontalPixelFactor);

}
