/*
 * Motor link handler for motor type 3. A box is linked when its port is a print unit's digital
 * output of this type or its analog output, whatever the type.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStepsQuadraturLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStepsQuadraturLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 3);
	}

}
