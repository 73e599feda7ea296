package de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;

/**
 * Default implementation of {@link PrintUnitWebGuidanceEntity}.
 */
public class PrintUnitWebGuidanceEntityImpl extends EntityImpl implements PrintUnitWebGuidanceEntity {

	/**
	 * Holds the chill roller in use item.
	 */
	private final ItemBoolean chillRollerInUse;

	/**
	 * Holds the component item.
	 */
	private final ItemOptions<WebGuidance> component;

	/**
	 * Holds the dryer item.
	 */
	private final ItemOptions<Dryers> dryer;

	/** Holds the covered web length item. */
	private final CoveredWebLengthMmItem coveredWebLengthMmItem;

	/**
	 * Creates a new instance of <code>PrintUnitWebGuidanceEntityImpl</code>.
	 * 
	 * @param chillRollerInUse
	 *            the chill roller in use item
	 * @param component
	 *            the web guidance component item
	 */
	PrintUnitWebGuidanceEntityImpl(ItemBoolean chillRollerInUse, ItemOptions<WebGuidance> component,
			ItemOptions<Dryers> dryer, CoveredWebLengthMmItem coveredWebLengthItem) {
		// Key under which this entity is registered with the base entity.
		super("Job.Printunit.Properties.Webguidance");
		this.chillRollerInUse = chillRollerInUse;
		this.component = component;
		this.dryer = dryer;
		this.coveredWebLengthMmItem = coveredWebLengthItem;
		// The cast throws ClassCastException if the passed item does not implement ItemCommon.
		super.addItem((ItemCommon) chillRollerInUse);
		super.addItem(component);
		super.addItem(dryer);
		super.addItem(coveredWebLengthItem);
	}

	/**
	 * Adds a listener to listened items.
	 */
	public void addListener() {
		// watched items
		this.chillRollerInUse.getValueListenable().addListener(this.coveredWebLengthMmItem.getChillRollerInUseListener());
		// The constructor does not wire these listeners. The covered web length only follows chill
		// roller, component and dryer changes once this method has been called.
		this.component.getValueListenable().addListener(this.coveredWebLengthMmItem.getComponentListener());
		this.dryer.getValueListenable().addListener(this.coveredWebLengthMmItem.getDryerListener());
	}

	/**
	 * Removes the listener from listened items.
	 */
	public void removeListener() {
		// watched items
		this.chillRollerInUse.getValueListenable().removeListener(this.coveredWebLengthMmItem.getChillRollerInUseListener());
		// Removal only takes effect if the getters return the same listener instances that
		// addListener registered.
		this.component.getValueListenable().removeListener(this.coveredWebLengthMmItem.getComponentListener());
		this.dryer.getValueListenable().removeListener(this.coveredWebLengthMmItem.getDryerListener());
	}

	@Override
	public ItemBoolean getChillRollerInUseItem() {
		return chillRollerInUse;
	}

	@Override
	public ItemOptions<WebGuidance> getComponentItem() {
		return component;
	}

	@Override
	public ItemOptions<Dryers> getDryerItem() {
		return dryer;
	}

	@Override
	public ItemInteger getCoveredWebLengthMmItem() {
		return coveredWebLengthMmItem;
	}
}
