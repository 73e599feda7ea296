package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;

public class PlcMotorStepsLinkHandler extends PlcMotorLinkHandler {

	public PlcMotorStepsLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
		// Digital-output ports match only motors of configured type 4; analog length ports match
		// regardless.
		super(variableLinks, motorConfigurations, 4);
	}

}
