/*
 * Links every stored variable pair between a PLC project and the one EtherCAT box whose address
 * equals the hardware outputs slave address, read from the global control service facade when the
 * handler is built. Paths are formed as the owner path, a caret, then the stored variable name,
 * and bit offsets and size are copied unchanged.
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

public class PlcWasteStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcWasteStatusLinkHandler.class);

	/**
	 * Fixed at construction, so later changes in the facade are not picked up by this handler.
	 */
	private final int wasteStatusPort;

	public PlcWasteStatusLinkHandler(VariableLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);

        wasteStatusPort = globalControlServiceFacade.getHwOutputsSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		/*
		 * Only the box at the configured waste status port gets linked.
		 */
		if (terminal.getAddress() != wasteStatusPort) {
			return variableLinkDefinitions;
		}

		log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the WasteStatus Output Box");

		// No filtering by variable here: each link yields one definition, so the result size
		// equals the length of the link array.
		for (VariableLink link : variableLink) {
			variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(),
					link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
					terminal.getPath() + "^" + link.getVarB()));
		}

		return variableLinkDefinitions;
	}



}
