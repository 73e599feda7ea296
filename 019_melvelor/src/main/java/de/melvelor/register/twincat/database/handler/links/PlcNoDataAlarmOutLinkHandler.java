/*
 * Links PLC NO_DATA alarm variables to an EtherCAT output terminal. It first collects every print
 * unit whose configured NO_DATA alarm output box uses the terminal's address, and returns an empty
 * list if none does. Otherwise each stored link is emitted once per matching unit. The PLC path
 * gets the one-based unit number, and the terminal path gets a channel from 1 to 4 derived from
 * the unit index.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of ILinkHandler for links between for PLC NO_DATA alarm variables and NO_DATA alarm box.
 * 
 * 
 */
public class PlcNoDataAlarmOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcNoDataAlarmOutLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;

	/**
	 * Constructor.
	 */
	public PlcNoDataAlarmOutLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {

		final int boxPort = terminal.getAddress();

		final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(boxPort);
		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for mark alarm signal configured with port " + boxPort + ", skip linking " + plcProject.getPath()
					+ '-' + terminal.getPath());
			return variableLinkDefinitions;
		}

		// The result is ordered by unit, then by link, so n matching units produce n times the
		// link count.
		for (final Integer outputTerminalIndex : outputTerminalIndicesList) {
			for (final VariableLink link : variableLink) {
				// channel 1..4 on the output terminal
				final int outputChannel = 1 + (outputTerminalIndex % 4);

				// A zero-based index of 5 becomes print unit 6 in the PLC path and channel 1 + 5 %
				// 4 = 2 on the terminal, so channels wrap every four units.
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(outputTerminalIndex + 1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);

				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject
						.getPath() + "^" + plcVarPath, terminal.getPath() + "^" + terminalVarPath));
			}
		}

		return variableLinkDefinitions;
	}

	private List<Integer> getOutputTerminalIndicesFromPort(final int port) {
		final List<Integer> indexList = new ArrayList<Integer>();

		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			try {
				// A unit whose parameters throw is logged and skipped, so the search still checks
				// the remaining units and several units may share one port.
				if (port == configurations.getControlServiceParameters(i).getOutSignalNoDataAlarmBoxId().getPortNumber()) {
					indexList.add(Integer.valueOf(i));
				}
			} catch (MelvelorBusinessException e) {
				log.error("Caught exception", e);
			}
		}
		return indexList;
	}

}
