/*
 * Binds the dimudrive link handler to PROFINET. It takes the dimudrive configuration from the
 * service facade and yields links only while that configuration is enabled with the PROFINET type.
 */
package de.melvelor.register.twincat.database.handler.links.dimudrive;

import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

public class PlcProfinetDimudriveInterfaceLinkHandler extends PlcDimudriveInterfaceLinkHandler {

    public PlcProfinetDimudriveInterfaceLinkHandler(final VariableLink[] variableLinks,
            final IGlobalControlServiceFacade serviceFacade) {
        // The configuration object is fetched once here and kept for the type check on later
        // calls.
        super(variableLinks, serviceFacade.getDimudriveConfiguration(), FieldbusConfiguration.FieldbusType.PROFINET);
    }

}
