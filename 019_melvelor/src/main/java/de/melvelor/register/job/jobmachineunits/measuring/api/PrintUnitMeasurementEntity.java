package de.melvelor.register.job.jobmachineunits.measuring.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * Measurement settings of one print unit in a job, each held as an item with its own value and
 * default visible and enabled state.
 */
public interface PrintUnitMeasurementEntity extends Entity
{
	/**
	 * Offers a choice among measuring methods; the implementation can pass changes on to automatic
	 * gate tracking.
	 */
	public ItemOptions<MeasuringMethod> getMeasuringMethodItem();


	public ItemBoolean getAutomaticGateTrackingItem();

	public ItemBoolean getAutomaticMeasurementSelectionItem();

	/**
	  * <p>
	  * Messbreite in Millimeter.
	  * </p>
	  */
	public ItemDouble getGateWidthMmItem();

	/**
	  * <p>
	  * Abstand zwischen Nullposition und erster Marke in mm
	  * </p>
	  */
	public ItemDouble getDistanceZeroToFirstMarkMmItem();

	/**
	  * <p>
	  * Wenn <code>true</code> wird der Blitz automatisch eingestellt
	  * </p>
	  */
	public ItemBoolean getAutomaticFlashItem();

	/**
	  * <p>
	  * Ausgewählter Blitz
	  * </p>
	  */
	public ItemInteger getSelectedFlashItem();

	/**
	  * <p>
	  * Helligkeit des ersten Blitzes
	  * </p>
	  */
	public ItemInteger getBrightnessFlashOneItem();

	/**
	  * <p>
	  * Helligkeit des zweiten Blitzes
	  * </p>
	  */
	public ItemInteger getBrightnessFlashTwoItem();
}
