package de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.api.TraversebarEntity;

/**
 * Default implementation of {@link TraversebarEntity}.
 */
public class TraversebarEntityImpl extends EntityImpl implements TraversebarEntity {

	/**
	 * Holds the preset position item.
	 */
	private final ItemLong presetPositionItem;

	/**
	 * Creates a new instance of <code>TraversebarEntityImpl</code>.
	 * 
	 * @param presetPositionItem
	 *            the preset position item
	 */
	TraversebarEntityImpl(ItemLong presetPositionItem) {
		// Key under which this entity is registered with the base entity.
		super("Job.Printunit.Properties.Traversebar");
		this.presetPositionItem = presetPositionItem;
		// The cast throws ClassCastException if the passed item does not implement ItemCommon.
		addItem((ItemCommon) presetPositionItem);
	}

	@Override
	public ItemLong getPresetPositionItem() {
		return presetPositionItem;
	}
}
