/*
 * Links the PLC project to an EtherCAT box for the AMR start signal. Only print units whose
 * configured start-signal box port equals the box's address are linked. The matching print-unit
 * indices are found first. Then each index and each VarLink template yield one definition: the PLC
 * variable names the 1-based print unit, and the terminal variable names an input channel from 1
 * to 4.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcAmrStartLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcAmrStartLinkHandler.class);
	private final IServiceExtendedControlFacade configurations;
	
	public PlcAmrStartLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// An empty result means no print unit uses this box, so the box gets no links.
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);
        if (inputTerminalIndicesList.isEmpty()) {
            log.debug("No input terminals for AME start signal configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        
        for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VarLink link : variableLink) {
				// Channels repeat every four print units. Index 5 gives channel 1 + 5 % 4 = 2 and
				// print unit 6 in the PLC name.
				final int inputChannel = 1 + inputTerminalIndex % 4;
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(inputTerminalIndex + 1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(inputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				variableLinkDefinitions
						.add(new VariableLinkDefinition((int) link.getBitOffsetA(), // PLC output variable
								(int) link.getBitOffsetB(), // beckhoff terminal input variable
								(int) link.getBitSize(),
								plcProject.getPath() + "^" + plcVarPath,
								terminal.getPath() + "^" + terminalVarPath));
			}
		}
		return variableLinkDefinitions;
    }

    /**
     * Returns the indices of the print units whose configured box port equals the given terminal port
     */
    private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<>();
		// Queries the facade for each unit on every call and keeps ascending order. Several units
		// on one port each produce their own set of links.
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getAmrStartSignalBoxid()
					.getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
