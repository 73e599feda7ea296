/*
 * Declares the web guidance entity of a print unit, exposing a chill roller flag and two string
 * option items for the component and the dryer.
 */
package de.melvelor.register.job.jobmachineunits.webguidance.api;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.entity.Entity;

public interface PrintUnitWebGuidanceEntity extends Entity {

	ItemBoolean getChillRollerInUseItem();
	ItemOptions<String> getComponentItem();
	ItemOptions<String> getDryerItem();
}
