/*
 * Creates PROFIBUS external job control links. When the external job control configuration is
 * enabled for PROFIBUS, each stored variable link becomes exactly one definition that joins the
 * PLC project path and the slave box path to its variable names. Otherwise the result is empty.
 */
package de.melvelor.register.twincat.database.handler.links.externaljobcontrol;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcProfibusExternalJobControlLinkHandler extends PlcExternalJobControlLinkHandler {

    public PlcProfibusExternalJobControlLinkHandler(final VariableLink[] variableLinks,
            final IGlobalControlServiceFacade serviceFacade) {
        // The external job control configuration is fetched once here, and the parent rereads its
        // state on every check.
        super(variableLinks, serviceFacade.getEJCConfiguration(), FieldbusConfiguration.FieldbusType.PROFIBUS);
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
        final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // The gate comes from the parent. A disabled configuration or a different fieldbus type
        // gives an empty list, never null.
        if (!super.isConfiguered()) {
            return variableLinkDefinitions;
        }
        // No placeholder expansion happens here, so variable names are copied literally. Bit
        // offsets and size pass through unchanged, in array order.
        for (final VariableLink link : this.variableLink) {
            variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
                    link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
                    slaveBox.getPath() + "^" + link.getVarB()));
        }

        return variableLinkDefinitions;
    }

}
