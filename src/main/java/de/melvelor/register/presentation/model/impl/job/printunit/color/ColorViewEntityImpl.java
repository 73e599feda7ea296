/*
 * Holds one option item over PrintColor for a print unit's color. The item is registered with the
 * EntityImpl base under the name passed to super and exposed through getColorItem. connect and
 * disconnect forward to it.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.color;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.color.ColorViewEntity;

/**
 * implementation of {@link ColorViewEntity}
 */
public class ColorViewEntityImpl extends EntityImpl implements ColorViewEntity {

	/**
	 * Assigned only in the constructor, though not declared final. The getter returns this same
	 * instance, so the base entity, callers and connect all share one item.
	 */
	private ItemOptionsTristateableImpl<PrintColor, IPrintUnitFacade> colorItem;


	/**
	 * Main constructor
	 */
	public ColorViewEntityImpl(final ItemOptionsTristateableImpl<PrintColor, IPrintUnitFacade> printColorItem) {
		super("ColorViewEntity");

		this.colorItem = printColorItem;
		super.addItem(printColorItem);
	}

	/**
	 * @see ColorViewEntity#getColorItem()
	 */
	@Override
	public ItemOptionsTristateable<PrintColor> getColorItem() {
		return this.colorItem;
	}

	public void connect() {
		this.colorItem.connect();
	}
	public void disconnect() {
		this.colorItem.disconnect();
	}
}
