/*
 * Contract for a print unit's cylinder settings entity. It exposes running-direction options,
 * impression and knife counts, gate presetting and preset angle as separate items.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.machine.runningdirection.RunningDirections;

public interface PrintUnitCylinderEntity extends Entity {

    public ItemOptions<RunningDirections> getRunningDirectionsItem();

    public ItemInteger getNumberOfImpressionsItem();

    public ItemInteger getNumberOfKnivesItem();

    public ItemInteger getGatePresettingItem();

    public ItemLong getPresetAngleItem();
}
