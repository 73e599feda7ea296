/*
 * Reads a single terminal address from the global configuration when the handler is built. At link
 * time, only the terminal at that address receives links, each made by joining a template's
 * variables unchanged to the project and terminal paths.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Links the PLC variables to the EtherCAT terminal configured for the AMR status / waste position.
 */
public class PlcAmrStatusWastePosLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcAmrStatusWastePosLinkHandler.class);

    /**
     * Captured once at construction, so this instance does not see later configuration changes.
     */
    private final int terminalPort;

	public PlcAmrStatusWastePosLinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);
        this.terminalPort = globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

        // Every other terminal gets an empty list instead of null.
        if (terminal.getAddress() != terminalPort) {
			return variableLinkDefinitions;
		}

		log.debug("The terminal address is " + terminal.getAddress() + " -> seems to be the AME status Input Box");

		for (VariableLink link : variableLink) {
			// Bit offsets and size are copied from the template. For example, project path P and
			// VarA "a" give "P^a", and the terminal side is built the same way from VarB.
			variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
                plcProject.getPath() + "^" + link.getVarA(),
                terminal.getPath() + "^" + link.getVarB()));
		}
		return variableLinkDefinitions;
	}
}
