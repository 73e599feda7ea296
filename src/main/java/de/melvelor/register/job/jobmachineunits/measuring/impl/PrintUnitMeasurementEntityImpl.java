/*
 * Groups the nine measurement items of one print unit into an entity named
 * Job.Printunit.Measurement. The constructor is package-private and is reached through the
 * factory, which supplies fully built items. Interface getters return the items under their
 * general item types, while the Impl getters return the concrete classes for callers that need
 * their extra members, such as the listener getters of MeasuringMethodItem. The owner calls
 * addListener and removeListener to link measuring method value changes to the gate tracking item.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class PrintUnitMeasurementEntityImpl extends EntityImpl implements PrintUnitMeasurementEntity {

	private final MeasuringMethodItem measuringMethodItem;
	private final AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem;
	private final AutomaticGateTrackingItem automaticGateTrackingItem;

	private final ItemInteger gateWidthMmItem;
	private final ItemInteger distanceZeroToFirstMarkMmItem;

	private final ItemBoolean automaticFlashItem;
	private final ItemInteger selectedFlashItem;
	private final ItemInteger brightnessFlashOneItem;
	private final ItemInteger brightnessFlashTwoItem;

	PrintUnitMeasurementEntityImpl(MeasuringMethodItem measuringMethodItem, AutomaticMeasurementSelectionItem automaticMeasurementSelectionItem,
			AutomaticGateTrackingItem automaticGateTrackingItem,
			ItemInteger gateWidthMmItem, ItemInteger distanceZeroToFirstMarkMmItem, 
			ItemBoolean automaticFlashItem, ItemInteger selectedFlashItem,
			ItemInteger brightnessFlashOneItem, ItemInteger brightnessFlashTwoItem) {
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

		// Items are registered with the base entity in this order, which puts the distance item
		// before gate width, unlike the constructor parameters.
		super.addItems(new ItemCommon[] { measuringMethodItem, automaticMeasurementSelectionItem, automaticGateTrackingItem, 
				distanceZeroToFirstMarkMmItem, gateWidthMmItem, automaticFlashItem, selectedFlashItem, brightnessFlashOneItem, brightnessFlashTwoItem });
	}

	/**
	 * Gate tracking sees measuring method changes only after this is called; the constructor does
	 * not call it.
	 */
	public void addListener() {
		measuringMethodItem.getValueListenable().addListener(automaticGateTrackingItem.getMeasuringMethodListener());
	}

	/**
	 * Removes the listener added by addListener, as long as the gate tracking item returns the
	 * same listener object both times.
	 */
	public void removeListener() {
		measuringMethodItem.getValueListenable().removeListener(automaticGateTrackingItem.getMeasuringMethodListener());
	}  

	/**
	 * Exposed only as ItemOptions, so callers of the interface cannot reach the
	 * MeasuringMethodItem listener getters; getMeasuringMethodItemImpl gives access to those.
	 */
	@Override
	public ItemOptions<MeasuringMethod> getMeasuringMethodItem() {
		return measuringMethodItem;
	}

	@Override
	public ItemBoolean getAutomaticMeasurementSelectionItem() {
		return automaticMeasurementSelectionItem;
	}

	@Override
	public ItemBoolean getAutomaticGateTrackingItem() {
		return automaticGateTrackingItem;
	}

	@Override
	public ItemInteger getGateWidthMmItem() {
		return gateWidthMmItem;
	}

	@Override
	public ItemInteger getDistanceZeroToFirstMarkMmItem() {
		return distanceZeroToFirstMarkMmItem;
	}

	@Override
	public ItemBoolean getAutomaticFlashItem() {
		return automaticFlashItem;
	}

	@Override
	public ItemInteger getSelectedFlashItem() {
		return selectedFlashItem;
	}

	@Override
	public ItemInteger getBrightnessFlashOneItem() {
		return brightnessFlashOneItem;
	}

	@Override
	public ItemInteger getBrightnessFlashTwoItem() {
		return brightnessFlashTwoItem;
	}

	/**
	 * Returns the same instance as getMeasuringMethodItem, typed as the concrete class.
	 */
	public MeasuringMethodItem getMeasuringMethodItemImpl() {
		return measuringMethodItem;
	}

	public AutomaticMeasurementSelectionItem getAutomaticMeasurementSelectionItemImpl() {
		return automaticMeasurementSelectionItem;
	}

	public AutomaticGateTrackingItem getAutomaticGateTrackingItemImpl() {
		return automaticGateTrackingItem;
	}
}
