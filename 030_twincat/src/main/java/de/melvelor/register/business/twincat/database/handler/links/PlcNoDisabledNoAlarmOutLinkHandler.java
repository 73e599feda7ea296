/*
 * Links a PLC project to an EtherCAT output box for the signal configured by each print unit's
 * no-disable-no-alarm box. Every print unit whose box port equals the box address is collected.
 * For each such unit and each VarLink, one definition is made. The 1-based unit number replaces
 * "#PRINT_UNIT_INDEX#" in the PLC variable, and a channel number replaces "#INPUT_CHANNEL#" in the
 * box variable. A box that no unit uses yields an empty list.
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

public class PlcNoDisabledNoAlarmOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcNoDisabledNoAlarmOutLinkHandler.class);
	private final IServiceExtendedControlFacade configurations;

	public PlcNoDisabledNoAlarmOutLinkHandler(VarLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);

		this.configurations = configurations;
	}

	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {

		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		List<Integer> outputTerminalIndicesList = this.getOutputTerminalIndicesFromPort(boxPort);

		if (outputTerminalIndicesList.isEmpty()) {
			// no output terminal configured with this port
			log.debug("No output terminals for 'conntroller in automatic and no mark alarm' signal configured with port " + boxPort
					+ ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		// The outer loop runs over units and the inner loop over links, so definitions come out
		// grouped by unit in ascending unit order.
		for (Integer integer : outputTerminalIndicesList) {
			int outputTerminalIndex = integer.intValue();
			for (VarLink link : this.variableLink) {
				// The zero-based unit index modulo 4, plus one, gives channels 1 to 4. For
				// example, index 2 gives channel 3 and PLC unit number 3, and index 6 also gives
				// channel 3.
				int outputChannel = 1 + (outputTerminalIndex % 4);
				String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#",
						Integer.toString(outputTerminalIndex + 1));
				String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));
				
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				
				variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
						(int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
						terminal.getPath()
								+ "^" + terminalVarPath));
			}
		}

		return variableLinkDefinitions;
	}

	/**
	 * Collects every print unit index, in ascending order, whose no-disable-no-alarm box port
	 * equals the given port. More than one unit may map to the same box, and an empty list means
	 * none does.
	 */
	private List<Integer> getOutputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<>();
		for (int i = 0; i < this.configurations.getNumberOfPrintUnits(); i++) {
			if (port == this.configurations.getControlServiceParameters(i).getOutSignalNoDisableNoAlarmBoxId()
					.getPortNumber()) {
				indexList.add(Integer.valueOf(i));
			}
		}
		return indexList;
	}
}
