/*
 * Read-only view of a print unit's measurement settings, each exposed as an item object rather
 * than a plain value. The measuring method is an option item over MeasuringMethod, the on/off
 * settings are boolean items, and the millimetre and flash settings are integer items.
 */
package de.melvelor.register.job.jobmachineunits.measuring.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public interface PrintUnitMeasurementEntity extends Entity {

	public ItemOptions<MeasuringMethod> getMeasuringMethodItem();

	public ItemBoolean getAutomaticGateTrackingItem();

	public ItemBoolean getAutomaticMeasurementSelectionItem();

	public ItemInteger getGateWidthMmItem();

	public ItemInteger getDistanceZeroToFirstMarkMmItem();

	public ItemBoolean getAutomaticFlashItem();

	public ItemInteger getSelectedFlashItem();

	public ItemInteger getBrightnessFlashOneItem();

	public ItemInteger getBrightnessFlashTwoItem();

}
