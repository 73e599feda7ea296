/*
 * Builds a Profibus slave device handler for the entity type and takes its station number from the
 * EJC configuration.
 */
package de.melvelor.register.business.twincat.database.handler.type.externaljobcontrol;

import de.melvelor.register.business.twincat.database.handler.type.common.profibus.ProfibusSlaveDeviceHandlerCommon;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.EntityType;

public class ProfibusSlaveDeviceHandlerForExternalJobControl extends ProfibusSlaveDeviceHandlerCommon {
	public ProfibusSlaveDeviceHandlerForExternalJobControl(EntityType entityType, IGlobalControlServiceFacade configService) {
		// Reads the same configuration value as the EJC box handler, once, at construction time,
		// so later configuration changes are not seen by this instance.
		super(entityType, configService.getEJCConfiguration().getStationNumber());
	}
}
