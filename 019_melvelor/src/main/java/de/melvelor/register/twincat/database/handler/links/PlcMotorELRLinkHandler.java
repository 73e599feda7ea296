/*
 * Motor link handler for motor type 0. A box matches when it sits on a print unit's digital output
 * port configured with that type, or on that unit's analog output port.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorELRLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorELRLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 0);
	}

}
