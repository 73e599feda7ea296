/*
 * Links the PLC project to an EtherCAT box for the controller auto/manual input of each print unit
 * whose configured auto/manual box port equals the box's address. Matching print-unit indices are
 * collected first. Then each index and each VarLink template give one definition: the PLC variable
 * gets the 1-based print-unit number, and the terminal variable gets an input channel from 1 to 4.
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

public class PlcControllerAutoManuLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcControllerAutoManuLinkHandler.class);
	private final IServiceExtendedControlFacade configurations;
	
	public PlcControllerAutoManuLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		// The box's EtherCAT address is compared with the port number configured for each print
		// unit.
		int terminalPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(terminalPort);
        // If no print unit matches, this box carries no auto/manual input and an empty list is
        // returned.
        if (inputTerminalIndicesList.isEmpty()) {
            log.debug("No input terminals for auto/manu signal configured with port " + terminalPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        
        for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VarLink link : variableLink) {
				// Index 6 gives channel 1 + 6 % 4 = 3 and print unit 7. Indices 2 and 6 on the
				// same box would both use channel 3.
				final int inputChannel = 1 + inputTerminalIndex % 4;
				// replaceAll replaces every occurrence of the placeholder.
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(inputTerminalIndex + 1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(inputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				variableLinkDefinitions
						.add(new VariableLinkDefinition(/* PLC output variable */(int) link.getBitOffsetA(),
								/* beckhoff terminal input variable */
								(int) link.getBitOffsetB(),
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
        // Loops over all configured print units, so the result keeps ascending index order.
        for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
            if (port == configurations.getControlServiceParameters(i)
                .getControllerAutoManuSignalBoxid()
                .getPortNumber()) {
                indexList.add(i);
            }
        }
        return indexList;
    }
}
