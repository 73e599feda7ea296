/*
 * Ties the key colour link handler base to the slave address that the global control service
 * facade gives for key colours 17 to 20. Building the link definitions is left entirely to the
 * inherited performCreateLinkDefinitions.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.List;

public class PlcKeyColour17To20LinkHandler extends AbstractPlcKeyColourLinkHandler {

    public PlcKeyColour17To20LinkHandler(VarLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
        // The address is read from the facade only here, at construction, and passed up to the
        // base class.
        super(variableLinks, globalControlServiceFacade.getOutKeycolour17To20SlaveAddress());
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
        return performCreateLinkDefinitions(plcProject, box);
    }
}
