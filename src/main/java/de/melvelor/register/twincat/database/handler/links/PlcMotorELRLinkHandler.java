/*
 * Motor link handler with motor type 0. A digital output box matches only for a motor configured
 * with type 0, while the analog check on length motors still applies.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorELRLinkHandler extends PlcMotorLinkHandler {

    public PlcMotorELRLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks, motorConfigurations, 0);
    }

}
