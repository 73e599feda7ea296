/*
 * Creates key colour links for one EtherCAT box. The constructor obtains this group's output slave
 * address from the global control service facade and passes it, along with the link templates, to
 * the shared key colour base class. Building the links is left to the inherited
 * performCreateLinkDefinitions.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.List;

public class PlcKeyColour5To8LinkHandler extends AbstractPlcKeyColourLinkHandler {

    public PlcKeyColour5To8LinkHandler(VariableLink[] variableLinks,
                                       IGlobalControlServiceFacade globalControlServiceFacade) {
        // The address is read once, at construction time.
        super(variableLinks, globalControlServiceFacade.getOutKeycolour5To8SlaveAddress());
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
        return super.performCreateLinkDefinitions(plcProject, box);
    }
}
