/*
 * Builds link definitions from a PLC project to one EtherCAT box, but only when that box sits at
 * the slave address fixed at construction. Subclasses call performCreateLinkDefinitions. Each
 * VarLink becomes one definition, copied as it is with no placeholder replacement.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

abstract class AbstractPlcKeyColourLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

    protected static final Logger logger = Logger.getLogger(AbstractPlcKeyColourLinkHandler.class);
    /**
     * EtherCAT address of the only box that receives links; every other box yields an empty list.
     */
    private final int keyColourOutputSlaveAddress;

    public AbstractPlcKeyColourLinkHandler(VarLink[] variableLink, int keyColourOutputSlaveAddress) {
        super(variableLink);
        this.keyColourOutputSlaveAddress = keyColourOutputSlaveAddress;
    }

    protected List<VariableLinkDefinition> performCreateLinkDefinitions(PLCProject plcProject, EtherCATBox box) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // Any other address returns the empty list, not null, so callers can iterate the result
        // without a check.
        if (box.getAddress() != keyColourOutputSlaveAddress) {
            return variableLinkDefinitions;
        }
        logger.debug("The box port is " + box.getAddress() + " -> seems to be the KeyColour 1..4 Output Box");
        for (VarLink link : variableLink) {
            // Variable A goes on the PLC side and variable B on the box side. Each is prefixed by
            // its entity's path and a caret.
            variableLinkDefinitions.add(new VariableLinkDefinition(/* PLC output variable */
                                                                        link.getBitOffsetA(), /* beckhoff terminal input variable */
                                                                   link.getBitOffsetB(), 
                                                                   link.getBitSize(), 
                                                                   plcProject.getPath() + "^" + link.getVarA(), 
                                                                   box.getPath() + "^" + link.getVarB()));
        }
        return variableLinkDefinitions;
    }
}
