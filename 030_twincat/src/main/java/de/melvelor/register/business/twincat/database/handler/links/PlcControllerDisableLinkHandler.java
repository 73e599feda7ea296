/*
 * Links the PLC project to an EtherCAT box for the controller-disable input of each print unit
 * whose configured disable-signal box port equals the box's address. Matching indices are found
 * first. Then each index and each VarLink template give one definition, naming the 1-based print
 * unit on the PLC side and an input channel from 1 to 4 on the terminal side.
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

public class PlcControllerDisableLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcControllerDisableLinkHandler.class);
	private final IServiceExtendedControlFacade configurations;
	
	public PlcControllerDisableLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// The lookup reads getControllerDisableSignalBoxid for every print unit on each call.
		List<Integer> inputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);
        // If no print unit matches, the box is skipped with a debug message and an empty list.
        if (inputTerminalIndicesList.isEmpty()) {
            log.debug("No input terminals for reverse printing signal configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        
        for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VarLink link : variableLink) {
				// Index 0 gives channel 1 and print unit 1. Index 7 gives channel 1 + 7 % 4 = 4
				// and print unit 8.
				final int inputChannel = 1 + inputTerminalIndex % 4;
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(inputTerminalIndex + 1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(inputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				// The casts narrow the bit offsets and size to int. Each path is the entity path,
				// a caret and the filled-in variable name.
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
        // A port shared by several print units returns all of them in ascending order.
        for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
            if (port == configurations.getControlServiceParameters(i)
                .getControllerDisableSignalBoxid()
                .getPortNumber()) {
                indexList.add(i);
            }
        }
        return indexList;
    }
}
