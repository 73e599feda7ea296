/*
 * Links a reverse printing input signal from an EtherCAT box to PLC variables, one set per print
 * unit. createLinkDefinitions reads the box address, and getInputTerminalIndicesFromPort returns
 * the print units whose reverse printing signal box uses that port. Each inherited template is
 * then expanded with the 1-based unit number on the PLC side and an input channel from 1 to 4 on
 * the box side. Both paths are joined to their owner's path with a caret. When no unit matches, a
 * debug line is logged and an empty list is returned.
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

public class PlcReversePrintingLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcReversePrintingLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;

	static enum ControlDirection {LENGTH, SIDE}

	public PlcReversePrintingLinkHandler(VariableLink[] variableLinks,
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

		final List<Integer> inputTerminalIndicesList =
			getInputTerminalIndicesFromPort(boxPort);
		if (inputTerminalIndicesList.isEmpty()) {
			log.debug("No input terminals for reverse printing signal"
					+
					" configured with port "+boxPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		// The result holds units × templates entries, grouped by unit in ascending index order.
		for (final Integer index : inputTerminalIndicesList) {
			final int inputTerminalIndex = index;
			for (final VariableLink link: variableLink) {

				// four input channels per terminal
				final int inputChannel = (1+(inputTerminalIndex%4));
				// Worked example: unit index 6 gives PLC unit number 7 and input channel
				// 1+(6%4)=3; units 2, 6 and 10 all get channel 3.
				final String plcVarPath = link.getVarA().replaceAll("#PRINT_UNIT_INDEX#",
												Integer.toString(inputTerminalIndex+1));
				final String terminalVarPath = link.getVarB().replaceAll("#INPUT_CHANNEL#",
												Integer.toString(inputChannel));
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
	 * Checks print units 0 to getNumberOfPrintUnits()-1; a unit whose parameters throw
	 * MelvelorBusinessException is logged and skipped, and the scan continues.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		final List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); ++i) {
			try {
				if (port == configurations.getControlServiceParameters(i)
							.getReversePrintingSignalBoxId().getPortNumber()) {
					indexList.add(Integer.valueOf(i));
				}
			} catch (MelvelorBusinessException e) {
				log.error("Caught exception", e);
			}
		}
		return indexList;
	}
}
