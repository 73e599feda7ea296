/*
 * Exposes one print unit's job data: participation, controlled and measurement-support flags as
 * ItemBoolean items, plus its properties, length and side channels and measurement entities.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelEntity;
import de.melvelor.register.job.jobmachineunits.measuring.api.PrintUnitMeasurementEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntity;

public interface PrintUnitEntity extends Entity {
	
	ItemBoolean getParticipationItem();
	
	ItemBoolean getControlledItem();
	
	ItemBoolean getSeqMeasurementSupportedItem();
	
	ItemBoolean getFixMeasurementSupportedItem();
	
	PrintUnitPropertiesEntity getPropertiesEntity();
	
	PrintUnitChannelEntity getChannelLengthEntity();
	
	PrintUnitChannelEntity getChannelSideEntity();
	
	PrintUnitMeasurementEntity getMeasurementEntity();
}
