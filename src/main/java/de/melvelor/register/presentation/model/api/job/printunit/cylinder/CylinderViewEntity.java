/*
 * Holds a print unit's cylinder settings as Tristateable items: a running direction chosen from
 * RunningDirections, and three integer items for number of impressions, number of knives and gate
 * presetting.
 */
package de.melvelor.register.presentation.model.api.job.printunit.cylinder;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.presentation.common.multiselection.api.ItemIntegerTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface CylinderViewEntity extends Entity {

    ItemOptionsTristateable<RunningDirections> getRunningDirectionsItem();

    ItemIntegerTristateable getNumberOfImpressionsItem();

    ItemIntegerTristateable getNumberOfKnivesItem();

    ItemIntegerTristateable getGatePresettingItem();

}
