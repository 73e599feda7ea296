/*
 * Holds the chill roller, component and dryer items passed to its constructor and registers them
 * with the entity base class under the name Job.Printunit.Webguidance. Its getters return those
 * same items unchanged.
 */
package de.melvelor.register.job.jobmachineunits.webguidance.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.impl.entity.EntityImpl;
import de.melvelor.register.job.jobmachineunits.webguidance.api.PrintUnitWebGuidanceEntity;

public class PrintUnitWebGuidanceEntityImpl extends EntityImpl implements PrintUnitWebGuidanceEntity {

	private ItemBoolean chillRollerInUse;
	private ItemOptions<String> component;
	private ItemOptions<String> dryer;

	public PrintUnitWebGuidanceEntityImpl(final ItemBoolean aChillRollerInUse,
			final ItemOptions<String> aComponent,
			final ItemOptions<String> aDryer) {
		super("Job.Printunit.Webguidance");

		this.chillRollerInUse = aChillRollerInUse;
		this.component = aComponent;
		this.dryer = aDryer;

		super.addItem(this.chillRollerInUse);
		super.addItem(this.component);
		super.addItem(this.dryer);
	}

	@Override
	public ItemBoolean getChillRollerInUseItem() {
		return this.chillRollerInUse;
	}

	@Override
	public ItemOptions<String> getComponentItem() {
		return this.component;
	}

	@Override
	public ItemOptions<String> getDryerItem() {
		return this.dryer;
	}

	@Override
	public void dispose() {
		// Adds nothing to the base class disposal.
		super.dispose();
	}
}
