/*
 * Links the PLC project to the one EtherCAT box whose address matches the AMR
 * status/waste-position slave address, read from the facade at construction. Each VarLink template
 * becomes one definition, copied without placeholder replacement.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcAmrStatusWastePosLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcAmrStatusWastePosLinkHandler.class);

	private final int terminalPort;

	public PlcAmrStatusWastePosLinkHandler(VarLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);
		// Read once, so a later change to the configured address is not seen by this handler.
		terminalPort = globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// Any other box yields an empty list rather than null.
		if (terminal.getAddress() != terminalPort) {
			return variableLinkDefinitions;
		}
		log.debug("The terminal address is " + terminal.getAddress() + " -> seems to be the AME status Input Box");
		for (VarLink link : variableLink) {
			// Bit offsets and size are cast to int. Variable A is joined to the PLC path and
			// variable B to the box path, each with a caret.
			variableLinkDefinitions
					.add(new VariableLinkDefinition(/* PLC output variable */(int) link.getBitOffsetA(),
							/* beckhoff terminal input variable */
							(int) link.getBitOffsetB(),
							(int) link.getBitSize(),
							plcProject.getPath() + "^" + link.getVarA(),
							terminal.getPath() + "^" + link.getVarB()));
		}
		return variableLinkDefinitions;
    }
  }
