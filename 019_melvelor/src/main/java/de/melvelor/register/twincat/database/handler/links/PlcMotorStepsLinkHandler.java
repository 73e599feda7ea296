/*
 * Motor link handler for motor type 4. A box is linked when its address is a print unit's digital
 * output port of this type, or its analog output port.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorStepsLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStepsLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks, motorConfigurations, 4);
	}

}
