/*
 * Links PLC variables to an EtherCAT terminal for each print unit whose AMR start signal box is
 * configured at the terminal's address. The configured units are scanned on every call. A terminal
 * shared by several units therefore gets one set of links per unit, with the unit number on the
 * PLC side and an input channel from 1 to 4 on the terminal side.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcAmrStartLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcAmrStartLinkHandler.class);
	
    private final IServiceExtendedControlFacade configurations;

	public PlcAmrStartLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// Zero-based print unit indices in ascending order, which sets the order of the returned
		// links.
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);
		// A terminal that no unit references yields an empty list, logged at debug level only.
		if (inputTerminalIndicesList.isEmpty()) {
			log.debug("No input terminals for AME start signal configured with port " + boxPort
				+", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VariableLink link : variableLink) {
				// The channel cycles from 1 to 4 with the unit index: units 0 and 4 map to 1, and
				// unit 5 maps to 2. The PLC placeholder gets index+1, so unit 5 becomes "6".
				int inputChannel = (1 + (inputTerminalIndex % 4));
				String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(inputTerminalIndex+1));
				String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(inputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
					plcProject.getPath() + "^" + plcVarPath,
					terminal.getPath() + "^" + terminalVarPath));
			}
		}
		return variableLinkDefinitions;
	}
	
	/**
	 * Compares the port number of each unit's AMR start signal box id with the terminal address,
	 * across indices 0 to getNumberOfPrintUnits()-1.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getAmrStartSignalBoxid().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
