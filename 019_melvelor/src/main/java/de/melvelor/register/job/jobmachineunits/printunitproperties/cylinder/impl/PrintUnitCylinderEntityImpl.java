/*
 * Bundles five cylinder settings of a job as items of one entity created under the key
 * "Job.Properties.Cylinder": running direction, number of impressions, number of knives, gate
 * presetting and preset angle. The constructor stores each item and registers it with the base
 * entity. The getters return those same instances, either typed by the public interface or,
 * through the ...Impl getters, by their concrete classes.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api.PrintUnitCylinderEntity;
import de.melvelor.register.machine.runningdirection.RunningDirections;

/**
 * Default implementation of {@link PrintUnitCylinderEntity}.
 */
public class PrintUnitCylinderEntityImpl extends EntityImpl implements PrintUnitCylinderEntity {

	/** Holds the running direction of the cylinders. */
	private final RunningDirectionItem runningDirectionsItem;

	/** Holds the number of impressions. */
	private final NumberOfImpressionsItem numberOfImpressionsItem;

	/** Holds the number of knives. */
	private final NumberOfKnivesItem numberOfKnivesItem;

	/** Holds the gate preset. */
	private final GatePresettingItem gatePresettingItem;

	/**
	 * Holds the preset angle.
	 */
	private final ItemLong presetAngleItem;

	/**
	 * Creates a new instance of <code>PrintUnitCylinderEntityImpl</code>.
	 */
	PrintUnitCylinderEntityImpl(final RunningDirectionItem runningDirectionsItem,
			final NumberOfImpressionsItem numberOfImpressionsItem, final NumberOfKnivesItem numberOfKnivesItem,
			final GatePresettingItem gatePresettingItem, final ItemLong presetAngleItem) {
		super("Job.Properties.Cylinder");
		this.runningDirectionsItem = runningDirectionsItem;
		this.numberOfImpressionsItem = numberOfImpressionsItem;
		this.numberOfKnivesItem = numberOfKnivesItem;
		this.gatePresettingItem = gatePresettingItem;
		this.presetAngleItem = presetAngleItem;
		// Items are registered with the base entity in this order. The angle item is declared only
		// as ItemLong, so it is cast to ItemCommon, and an ItemLong that is not an ItemCommon
		// fails here with a ClassCastException.
		super.addItem(runningDirectionsItem);
		super.addItem(numberOfImpressionsItem);
		super.addItem(numberOfKnivesItem);
		super.addItem(gatePresettingItem);
		super.addItem((ItemCommon) presetAngleItem);
	}

	/**
	 * Returns the concrete item typed only as ItemOptions<RunningDirections>, so interface callers
	 * see just the option API.
	 */
	@Override
	public ItemOptions<RunningDirections> getRunningDirectionsItem() {
		return runningDirectionsItem;
	}

	@Override
	public ItemInteger getNumberOfImpressionsItem() {
		return numberOfImpressionsItem;
	}

	@Override
	public ItemInteger getNumberOfKnivesItem() {
		return numberOfKnivesItem;
	}

	@Override
	public ItemInteger getGatePresettingItem() {
		return gatePresettingItem;
	}

	@Override
	public ItemLong getPresetAngleItem() {
		return presetAngleItem;
	}

	/**
	 * The ...Impl getters return the same objects as the interface getters, but with their
	 * concrete item types.
	 */
	public RunningDirectionItem getRunningDirectionsItemImpl() {
		return runningDirectionsItem;
	}

	public NumberOfImpressionsItem getNumberOfImpressionsItemImpl() {
		return numberOfImpressionsItem;
	}

	public NumberOfKnivesItem getNumberOfKnivesItemImpl() {
		return numberOfKnivesItem;
	}

	public GatePresettingItem getGatePresettingItemImpl() {
		return gatePresettingItem;
	}
}
