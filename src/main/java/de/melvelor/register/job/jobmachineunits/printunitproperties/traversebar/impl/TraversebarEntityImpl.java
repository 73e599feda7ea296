/*
 * Entity that groups the traverse bar items under one identifier and keeps a typed handle on the
 * preset-position item for the interface getter.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.api.TraversebarEntity;

public class TraversebarEntityImpl extends EntityImpl implements TraversebarEntity {

    private final ItemLong presetPositionItem;

    /**
     * Package-private so the factory in this package is the way in; the item must be fully built
     * before it is passed here.
     */
    TraversebarEntityImpl(ItemLong presetPositionItem) {
        super("Job.Printunit.Properties.Traversebar");

        this.presetPositionItem = presetPositionItem;
        // Registering through the base class makes the item part of the entity's generic item
        // collection as well as the typed field.
        super.addItem(presetPositionItem);
    }

    @Override
    public ItemLong getPresetPositionItem() {
        return presetPositionItem;
    }
}
