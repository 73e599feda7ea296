/*
 * Motor link handler for motor type 5. Digital output boxes match only units configured with this
 * type, while analog output boxes match regardless of type.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStepsDirectionLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStepsDirectionLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 5);
	}

}
