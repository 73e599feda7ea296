/*
 * Holds a print unit's web guidance settings as Tristateable items: a boolean for whether the
 * chill roller is in use, a dryer chosen from Dryers and a component chosen from WebGuidance.
 */
package de.melvelor.register.presentation.model.api.job.printunit.webguidance;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface WebGuidanceViewEntity extends Entity {

    ItemBooleanTristateable getChillRollerInUseItem();

    ItemOptionsTristateable<Dryers> getDryerItem();

    ItemOptionsTristateable<WebGuidance> getComponentItem();

}
