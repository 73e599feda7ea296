/*
 * Describes one scale step: its Sectors, the entire duration in unit UT, an update interval in
 * milliseconds as an int, and an alternating-hide flag.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

public interface RegionScale<UT extends TUnit> {
	public Sectors<UT> getSectors();
	public UT getEntireDuration();
	public int getViewActualizeIntervallMillis();
	public boolean isHideAlternately();
}
