/*
 * Entity wrapper that registers the single colour item and exposes it both through the interface
 * type and as the concrete ColorItem.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.api.PrintUnitColorEntity;

public class PrintUnitColorEntityImpl extends EntityImpl implements PrintUnitColorEntity {

    private final ColorItem printedColorItem;

    /**
     * Package-private, so instances come from the factory in this package.
     */
    PrintUnitColorEntityImpl(ColorItem printedColorItem) {
        super("Job.PrintUnit.Properties.Color");
        this.printedColorItem = printedColorItem;
        super.addItem(printedColorItem);
    }

    @Override
    public ItemOptionsImpl<PrintColor> getColorItem() {
        return printedColorItem;
    }

    /**
     * Returns the same object as getColorItem, typed concretely so callers can reach the listener
     * getters.
     */
    public ColorItem getColorItemImpl() {
        return printedColorItem;
    }
}
