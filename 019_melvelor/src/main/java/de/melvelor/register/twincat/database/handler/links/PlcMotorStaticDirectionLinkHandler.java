/*
 * Motor link handler for motor type 2. A box matches through a print unit's digital output port
 * with this type, or through the unit's analog output port regardless of type.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStaticDirectionLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStaticDirectionLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 2);
	}

}
