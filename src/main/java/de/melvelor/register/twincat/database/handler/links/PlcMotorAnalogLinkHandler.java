/*
 * Motor link handler that passes a null motor type, so PlcMotorLinkHandler matches a terminal only
 * as the analog output box of some unit's length motor.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcMotorAnalogLinkHandler extends PlcMotorLinkHandler {

    public PlcMotorAnalogLinkHandler(VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations) {
        super(variableLinks, motorConfigurations, null);
    }

}
