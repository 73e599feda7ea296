/*
 * Builds variable link definitions that connect a PLC project to an EtherCAT box for one output
 * signal per print unit. createLinkDefinitions reads the box address and asks
 * getOutputTerminalIndicesFromPort which print units name that port as their no-disable/no-alarm
 * signal box. For each such unit it expands every inherited variableLink template into one
 * definition. The PLC side gets the 1-based print unit number and the box side a channel from 1 to
 * 4, and each path is prefixed with its owner's path and a caret. When no unit matches, a debug
 * line is logged and an empty list is returned.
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

public class PlcNoDisabledNoAlarmOutLinkHandler extends
		AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger
			.getLogger(PlcNoDisabledNoAlarmOutLinkHandler.class);

	/**
	 * Source of the per-print-unit control service parameters, queried anew on every
	 * createLinkDefinitions call.
	 */
	private final IServiceExtendedControlFacade configurations;

	public PlcNoDisabledNoAlarmOutLinkHandler(VariableLink[] variableLinks,
			IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			final PLCProject plcProject, final EtherCATBox terminal) {
		final int boxPort = terminal.getAddress();
		final List<VariableLinkDefinition> variableLinkDefinitions =
			new ArrayList<VariableLinkDefinition>();

		final List<Integer> outputTerminalIndicesList =
			getOutputTerminalIndicesFromPort(boxPort);
		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for 'conntroller in automatic and no mark alarm' signal"
					+
					" configured with port "+boxPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		// The outer loop runs over matching units and the inner one over templates, so the result
		// holds units × templates entries, grouped by unit in ascending index order.
		for (final Integer index : outputTerminalIndicesList) {
			final int outputTerminalIndex = index;
			for (final VariableLink link: variableLink) {

				// four output channels per terminal
				final int outputChannel = (1+(outputTerminalIndex%4));
				// Worked example: unit index 5 gives output channel 1+(5%4)=2 and PLC unit number
				// 6; units 1, 5 and 9 all get channel 2.
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#",
												Integer.toString(outputTerminalIndex+1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#",
												Integer.toString(outputChannel));
				log.debug("    plcVarPath = "+plcVarPath);
				log.debug("    terminalVarPath = "+terminalVarPath);

				variableLinkDefinitions.add(new VariableLinkDefinition(
					link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
						plcProject.getPath() + '^' + plcVarPath,
						terminal.getPath() + '^' + terminalVarPath));
			}
		}

		return variableLinkDefinitions;
	}

	/**
	 * Checks every print unit from 0 to getNumberOfPrintUnits()-1 and collects the indices whose
	 * signal box port equals port. A unit whose parameters throw MelvelorBusinessException is
	 * logged and skipped, so one failing unit does not stop the scan.
	 */
	private List<Integer> getOutputTerminalIndicesFromPort(int port) {
		final List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); ++i) {
			try {
				if (port == configurations.getControlServiceParameters(i)
							.getOutSignalNoDisableNoAlarmBoxId().getPortNumber()) {
					indexList.add(Integer.valueOf(i));
				}
			} catch (MelvelorBusinessException e) {
				log.error("Caught exception", e);
			}
		}
		return indexList;
	}
}
