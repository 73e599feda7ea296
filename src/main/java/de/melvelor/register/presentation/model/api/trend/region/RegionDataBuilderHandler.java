/*
 * Declares one method returning a Region of any unit type, hence the wildcard.
 */
package de.melvelor.register.presentation.model.api.trend.region;

public interface RegionDataBuilderHandler {
	public Region<?> getOnEmptyRegionData();
}
