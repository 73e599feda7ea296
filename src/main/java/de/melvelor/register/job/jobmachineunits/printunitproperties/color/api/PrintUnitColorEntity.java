/*
 * Contract for an entity whose only exposed member is the print unit's colour selection item with
 * its option set.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.color.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.domain.business.color.api.PrintColor;

public interface PrintUnitColorEntity extends Entity {

    ItemOptionsImpl<PrintColor> getColorItem();

}
