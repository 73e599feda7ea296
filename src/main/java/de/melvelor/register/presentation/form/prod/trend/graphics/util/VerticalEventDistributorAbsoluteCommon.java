/*
 * Delegate for vertical event marks that joins the event test with the horizontal layout; the
 * event delegate is stored for subclasses.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.util.NavigableMap;

public abstract class VerticalEventDistributorAbsoluteCommon<UT> {

	protected final TargetEventDelegate targetVerticleEventDelegate;

	protected VerticalEventDistributorAbsoluteCommon(TargetEventDelegate targetVerticleEventDelegate) {
		this.targetVerticleEventDelegate = targetVerticleEventDelegate;
	}

	/**
	 * Called only on a non-empty map and only in change-only mode; a true result suppresses a mark
	 * at the first entry.
	 */
	public abstract boolean determineFirstEventOccured(NavigableMap<UT, MachineTrendDataEntry> trendDataMap);

	public abstract boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry);

	public abstract double getHorizontalPixelFactor(int horizontalWidthPx, UT duration);

	public abstract int getPixelXfromValue(UT key, UT sectorStart, double horizontalPixelFactor);


}
