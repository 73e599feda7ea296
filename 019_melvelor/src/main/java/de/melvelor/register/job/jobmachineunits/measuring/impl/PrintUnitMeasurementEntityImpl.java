/*
 * Holds the nine measurement items of one print unit and registers them with the base entity under
 * the name "Job.Printunit.Measurement". Its package-private constructor is fed by
 * PrintUnitMeasurementEntityFactory. The interface getters expose the items by their generic item
 * types, while the Impl getters return the concrete classes of the three specialised items.
 * addListener links the measuring method item to the gate tracking item, and removeListener undoes
 * that link.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class PrintUnitMeasurementEntityImpl extends EntityImpl implements PrintUnitMeasurementEntity
{
	private final MeasuringMethodItem measuringMethodItem;
	private final AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem;
	private final AutomaticGateTrackingItem automaticGateTrackingItem;
	private final ItemDouble gateWidthMmItem;
	private final ItemDouble distanceZeroToFirstMarkMmItem;
	private final ItemBoolean automaticFlashItem;
	private final ItemInteger  selectedFlashItem;
	private final ItemInteger  brightnessFlashOneItem;
	private final ItemInteger  brightnessFlashTwoItem;

	/**
	 * Package-private, so only code in this package can build the entity; the factory passes the
	 * items in field order.
	 */
	PrintUnitMeasurementEntityImpl(
			MeasuringMethodItem measuringMethodItem,
			AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem,
			AutomaticGateTrackingItem automaticGateTrackingItem,
			ItemDouble gateWidthMmItem,
			ItemDouble distanceZeroToFirstMarkMmItem,
			ItemBoolean automaticFlashItem,
			ItemInteger selectedFlashItem,
			ItemInteger  brightnessFlashOneItem,
			ItemInteger  brightnessFlashTwoItem)
	{
		super("Job.Printunit.Measurement");
		this.measuringMethodItem = measuringMethodItem;
		this.automaticMeasurementSelectionItem = automaticMeasurementSelectionItem;
		this.automaticGateTrackingItem = automaticGateTrackingItem;
		this.gateWidthMmItem = gateWidthMmItem;
		this.distanceZeroToFirstMarkMmItem = distanceZeroToFirstMarkMmItem;
		this.automaticFlashItem = automaticFlashItem;
		this.selectedFlashItem = selectedFlashItem;
		this.brightnessFlashOneItem = brightnessFlashOneItem;
		this.brightnessFlashTwoItem = brightnessFlashTwoItem;
		// Items are registered in this array's order, which puts the distance item before the gate
		// width item. The casts compile for interface types but throw ClassCastException at run
		// time if an implementation does not also implement ItemCommon.
		super.addItems(new ItemCommon[]{
				measuringMethodItem,
				automaticMeasurementSelectionItem,
				automaticGateTrackingItem,
				(ItemCommon) distanceZeroToFirstMarkMmItem,
				(ItemCommon) gateWidthMmItem,
				(ItemCommon) automaticFlashItem,
				(ItemCommon) selectedFlashItem,
				(ItemCommon) brightnessFlashOneItem,
				(ItemCommon) brightnessFlashTwoItem});
	}

	/**
	 * Subscribes the gate tracking item to value changes of the measuring method item. Nothing in
	 * this class calls this method, so changes are not forwarded until a caller does.
	 */
	public void addListener()
	{
		measuringMethodItem.getValueListenable().addListener(automaticGateTrackingItem.getMeasuringMethodListener());
	}

	/**
	 * Removes what addListener added, but this only matches if getMeasuringMethodListener returns
	 * the same listener object both times.
	 */
	public void removeListener()
	{
		measuringMethodItem.getValueListenable().removeListener(automaticGateTrackingItem.getMeasuringMethodListener());
	}

	@Override
	public ItemOptions<MeasuringMethod> getMeasuringMethodItem()
	{
		return measuringMethodItem;
	}

	@Override
	public ItemBoolean getAutomaticMeasurementSelectionItem()
	{
		return automaticMeasurementSelectionItem;
	}

	@Override
	public ItemBoolean getAutomaticGateTrackingItem()
	{
		return automaticGateTrackingItem;
	}

	@Override
	public ItemDouble getGateWidthMmItem()
	{
		return gateWidthMmItem;
	}

	@Override
	public ItemDouble getDistanceZeroToFirstMarkMmItem()
	{
		return distanceZeroToFirstMarkMmItem;
	}

	@Override
	public ItemBoolean getAutomaticFlashItem()
	{
		return automaticFlashItem;
	}

	@Override
	public ItemInteger getSelectedFlashItem()
	{
		return selectedFlashItem;
	}

	@Override
	public ItemInteger getBrightnessFlashOneItem()
	{
		return brightnessFlashOneItem;
	}

	@Override
	public ItemInteger getBrightnessFlashTwoItem()
	{
		return brightnessFlashTwoItem;
	}

	/**
	 * Returns the concrete type so callers can reach members that ItemOptions does not declare.
	 */
	public MeasuringMethodItem getMeasuringMethodItemImpl()
	{
		return measuringMethodItem;
	}

	public AutomaticMeasurementSelectionItem getAutomaticMeasurementSelectionItemImpl(){ return automaticMeasurementSelectionItem;}

	public AutomaticGateTrackingItem getAutomaticGateTrackingItemImpl() {return automaticGateTrackingItem;}


}
