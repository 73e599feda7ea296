/*
 * Motor link handler for motor type 1. A box matches on a print unit's digital output port with
 * this type, or on any unit's analog output port.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStaticLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStaticLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 1);
	}

}
