package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;

public class PlcMotorStepsQuadraturLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStepsQuadraturLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		// Digital-output ports match only motors of configured type 3; analog length ports match
		// regardless.
		super(variableLinks, motorConfigurations, 3);
	}

}
