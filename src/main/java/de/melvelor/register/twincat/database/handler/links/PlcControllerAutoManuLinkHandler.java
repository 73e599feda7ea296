/*
 * Links PLC variables to an EtherCAT terminal once for each print unit whose controller auto/manu
 * signal box is configured at the terminal's address. The configuration is read again on every
 * call. Each matching unit fills the print unit placeholder in the PLC variable with its one-based
 * number, and fills the input channel placeholder in the terminal variable with a channel from 1
 * to 4.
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

public class PlcControllerAutoManuLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcControllerAutoManuLinkHandler.class);
	
    private final IServiceExtendedControlFacade configurations;

	public PlcControllerAutoManuLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		
		int terminalPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// Zero-based unit indices, ascending, which sets the order of the resulting links.
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(terminalPort);
		// Without a matching unit, the result is an empty list, not null.
		if (inputTerminalIndicesList.isEmpty()) {
			log.debug("No input terminals for auto/manu signal configured with port " + terminalPort
				+", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VariableLink link : variableLink) {
				// Four channels per terminal, repeating by unit index: unit 2 gives channel 3 and
				// unit 6 gives channel 3 as well, with PLC unit numbers "3" and "7".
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
	 * A unit matches when the port number of its controller auto/manu signal box id equals the
	 * terminal address. Several units may match the same port.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getControllerAutoManuSignalBoxid().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
