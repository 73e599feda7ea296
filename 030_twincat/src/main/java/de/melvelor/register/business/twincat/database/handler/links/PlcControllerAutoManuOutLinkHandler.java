/*
 * Links the PLC project to an EtherCAT box for the auto/manual output of each print unit whose
 * configured output box port equals the box's address. After the matching print-unit indices are
 * gathered, each index and each VarLink template produce one definition. The PLC variable gets the
 * 1-based print-unit number and the terminal variable a channel from 1 to 4.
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

public class PlcControllerAutoManuOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcControllerAutoManuOutLinkHandler.class);
	private final IServiceExtendedControlFacade configurations;
	
	public PlcControllerAutoManuOutLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// Ports are matched against getOutSignalAutoManuBoxId, not the input-side box id used by
		// PlcControllerAutoManuLinkHandler.
		List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(boxPort);
        // An empty list here means this box drives no auto/manual output.
        if (outputTerminalIndicesList.isEmpty()) {
            log.debug("No output terminals for auto/manu signal configured with port " + boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
            return variableLinkDefinitions;
        }
        
        for (int outputTerminalIndex : outputTerminalIndicesList) {
			for (VarLink link : variableLink) {
				// Index 3 gives channel 1 + 3 % 4 = 4 and print unit 4. Index 4 wraps back to
				// channel 1.
				final int outputChannel = 1 + outputTerminalIndex % 4;
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(outputTerminalIndex + 1));
				// The output channel number replaces the #INPUT_CHANNEL# placeholder in the
				// terminal variable.
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));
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
    private List<Integer> getOutputTerminalIndicesFromPort(int port) {
        List<Integer> indexList = new ArrayList<>();
        // Each print unit is checked in order, so the result is ascending and can hold several
        // units that share one port.
        for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
            if (port == configurations.getControlServiceParameters(i)
                .getOutSignalAutoManuBoxId()
                .getPortNumber()) {
                indexList.add(i);
            }
        }
        return indexList;
    }
}
