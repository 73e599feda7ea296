/*
 * Contract for the web guidance entity: three user-editable inputs plus a derived integer item
 * holding the covered web length in millimetres.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.webguidance.WebGuidance;

public interface PrintUnitWebGuidanceEntity extends Entity {
    ItemBoolean getChillRollerInUseItem();

    /**
     * Chosen from the WebGuidance constants.
     */
    ItemOptions<WebGuidance> getComponentItem();

    /**
     * Chosen from the Dryers constants.
     */
    ItemOptions<Dryers> getDryerItem();

    /**
     * Calculated from the three other items; setting its value from outside throws.
     */
    ItemInteger getCoveredWebLengthMmItem();
}
