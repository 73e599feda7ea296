/*
 * Builds a Profibus slave box handler whose station number comes from the EJC configuration of the
 * global control service.
 */
package de.melvelor.register.business.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.business.twincat.database.handler.type.common.profibus.ProfibusSlaveBoxHandlerCommon;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfibusSlaveBoxHandlerForExternalJobControl extends ProfibusSlaveBoxHandlerCommon {
	public ProfibusSlaveBoxHandlerForExternalJobControl(EntityType entityType, IGlobalControlServiceFacade configService) {
		// The station number is read once, during construction, so a null service or configuration
		// makes the constructor throw NullPointerException.
		super(entityType,  configService.getEJCConfiguration().getStationNumber());
	}
}
