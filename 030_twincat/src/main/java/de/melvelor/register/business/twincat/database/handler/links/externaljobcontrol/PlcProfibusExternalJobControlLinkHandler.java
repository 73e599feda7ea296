/*
 * Creates PROFIBUS external job control links. If the configuration from getEJCConfiguration is
 * enabled and set to PROFIBUS, each VarLink maps to exactly one definition joining the PLC project
 * variable to the slave box variable. Placeholders in the names are left untouched here.
 */
package de.melvelor.register.business.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class PlcProfibusExternalJobControlLinkHandler extends PlcExternalJobControlLinkHandler {

    public PlcProfibusExternalJobControlLinkHandler(VarLink[] variableLinks,
            IGlobalControlServiceFacade serviceFacade) {
        super(variableLinks, serviceFacade.getEJCConfiguration(), FieldbusConfiguration.FieldbusType.PROFIBUS);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // An empty list, not null, comes back when the configuration is disabled or names another
        // fieldbus.
        if (!super.isConfiguered()) {
            return variableLinkDefinitions;
        }
        for (final VarLink link : variableLink) {
            // Offsets and size pass through unchanged. Names are built as owner path, caret,
            // variable, so box path B and variable y give B^y.
            variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
                    (int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                    slaveBox.getPath() + "^" + link.getVarB()));
        }
        return variableLinkDefinitions;
    }
}
