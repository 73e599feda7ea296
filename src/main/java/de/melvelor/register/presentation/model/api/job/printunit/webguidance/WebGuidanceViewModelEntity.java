/*
 * Declares the web guidance view model of a print unit, with a tristateable boolean chill roller
 * item and tristateable string option items for dryer and component.
 */
package de.melvelor.register.presentation.model.api.job.printunit.webguidance;

import de.melvelor.register.business.common.item.api.entity.Entity;
import de.melvelor.register.presentation.common.multiselection.api.ItemBooleanTristateable;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface WebGuidanceViewModelEntity extends Entity {

    ItemBooleanTristateable getChillRollerInUseItem();
    ItemOptionsTristateable<String> getDryerItem();

    ItemOptionsTristateable<String> getComponentItem();
}
