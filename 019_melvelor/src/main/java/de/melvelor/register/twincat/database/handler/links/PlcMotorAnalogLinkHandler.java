/*
 * Motor link handler with no motor type. The inherited digital match always fails for a null type,
 * so only a print unit's analog output port can match a box.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorAnalogLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorAnalogLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, null);
	}

}
