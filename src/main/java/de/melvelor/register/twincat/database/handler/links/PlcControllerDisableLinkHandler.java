/*
 * Links PLC variables to an EtherCAT terminal once for each print unit whose controller disable
 * signal box is configured at the terminal's address. The unit configuration is scanned on each
 * call. Each matching unit yields one link per template, with its one-based unit number on the PLC
 * side and an input channel from 1 to 4 on the terminal side.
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

public class PlcControllerDisableLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcControllerDisableLinkHandler.class);
	
    private final IServiceExtendedControlFacade configurations;

	public PlcControllerDisableLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// Zero-based unit indices, ascending, which sets the order of the output.
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);
		// No matching unit means an empty list rather than null.
		if (inputTerminalIndicesList.isEmpty()) {
			log.debug("No input terminals for reverse printing signal configured with port " + boxPort
					+", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VariableLink link : variableLink) {
				// Index modulo 4 plus 1: unit 1 gives channel 2 and unit 5 also gives channel 2,
				// while the PLC numbers are "2" and "6".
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
	 * A unit is included when the port number of its controller disable signal box id equals the
	 * terminal address. Duplicate ports across units are all kept.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getControllerDisableSignalBoxid().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
