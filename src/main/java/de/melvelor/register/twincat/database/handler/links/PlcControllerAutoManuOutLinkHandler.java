/*
 * Links PLC variables to an EtherCAT terminal once for each print unit whose auto/manu output
 * signal box is configured at the terminal's address. Units are looked up in the configuration on
 * every call. For every matching unit and template, the PLC variable receives the one-based unit
 * number, and the terminal variable's channel placeholder receives an output channel from 1 to 4.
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

public class PlcControllerAutoManuOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcControllerAutoManuOutLinkHandler.class);
	
    private final IServiceExtendedControlFacade configurations;

	public PlcControllerAutoManuOutLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
        super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// Zero-based unit indices in ascending order, so the links come out grouped by unit.
		List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(boxPort);
		// An unreferenced terminal returns an empty list and only logs at debug level.
		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for auto/manu signal configured with port " + boxPort
                + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		for (int outputTerminalIndex : outputTerminalIndicesList) {
			for (VariableLink link : variableLink) {
				// The channel repeats every four units: unit 3 gives channel 4 and unit 4 gives
				// channel 1. The PLC placeholder receives index+1, for example "5" for unit 4.
				int outputChannel = (1 + (outputTerminalIndex % 4));
				String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(outputTerminalIndex+1));
				// The terminal variable is filled through the "#INPUT_CHANNEL#" placeholder, so
				// templates for this handler must use that token.
				String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));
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
	 * Checks the port number of each unit's auto/manu output box id against the terminal address,
	 * for indices 0 to getNumberOfPrintUnits()-1.
	 */
	private List<Integer> getOutputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getOutSignalAutoManuBoxId().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
