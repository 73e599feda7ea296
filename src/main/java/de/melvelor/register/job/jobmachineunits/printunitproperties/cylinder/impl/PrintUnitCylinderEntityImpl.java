/*
 * Entity grouping the five cylinder items under one identifier. The constructor stores each item
 * and registers all five with the base entity in a fixed order. The interface getters return the
 * items through their narrow item types. The Impl getters return the concrete classes, so a caller
 * can reach their listener getters and wire the notifications.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api.PrintUnitCylinderEntity;
import de.melvelor.register.machine.runningdirection.RunningDirections;

public class PrintUnitCylinderEntityImpl extends EntityImpl implements PrintUnitCylinderEntity {

    private final RunningDirectionItem runningDirectionsItem;
    private final NumberOfImpressionsItem numberOfImpressionsItem;
    private final NumberOfKnivesItem numberOfKnivesItem;
    private final GatePresettingItem gatePresettingItem;
    private final ItemLong presetAngleItem;

    /**
     * Package-private; the factory in this package supplies fully built items.
     */
    PrintUnitCylinderEntityImpl(RunningDirectionItem runningDirectionsItem,
            NumberOfImpressionsItem numberOfImpressionsItem, NumberOfKnivesItem numberOfKnivesItem,
            GatePresettingItem gatePresettingItem, ItemLong presetAngleItem) {
        super("Job.Properties.Cylinder");
        this.runningDirectionsItem = runningDirectionsItem;
        this.numberOfImpressionsItem = numberOfImpressionsItem;
        this.numberOfKnivesItem = numberOfKnivesItem;
        this.gatePresettingItem = gatePresettingItem;
        this.presetAngleItem = presetAngleItem;
        // The fields serve the getters; addItem is what places each item in the base entity.
        super.addItem(runningDirectionsItem);
        super.addItem(numberOfImpressionsItem);
        super.addItem(numberOfKnivesItem);
        super.addItem(gatePresettingItem);
        super.addItem(presetAngleItem);
    }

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
     * Impl getters cover the four custom item classes; the preset angle is only reachable as
     * ItemLong.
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
