/*
 * Fixes the dimudrive link handler to PROFINET, so links are created only while the configuration
 * from getDimudriveConfiguration is enabled and set to PROFINET.
 */
package de.melvelor.register.business.twincat.database.handler.links.dimudrive;

import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

public class PlcProfinetDimudriveInterfaceLinkHandler extends PlcDimudriveInterfaceLinkHandler {

    public PlcProfinetDimudriveInterfaceLinkHandler(VarLink[] variableLinks,
            IGlobalControlServiceFacade serviceFacade) {
        super(variableLinks, serviceFacade.getDimudriveConfiguration(), FieldbusConfiguration.FieldbusType.PROFINET);
    }
}
