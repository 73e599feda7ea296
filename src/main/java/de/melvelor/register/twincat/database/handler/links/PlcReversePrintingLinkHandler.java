/*
 * Builds link definitions that connect PLC variables to the input channels of an EtherCAT terminal
 * carrying the reverse printing signal. The terminal's address is compared with each print unit's
 * configured reverse printing signal box port. Each matching print unit index expands each link
 * template held by the base class into one concrete definition.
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

/**
 * Registers links between plc variables and isx-variables
 * representing the reverse printing signal.
 */
public class PlcReversePrintingLinkHandler extends
		AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger
			.getLogger(PlcReversePrintingLinkHandler.class);

	/**
	 * Supplies the print unit count and the per-unit control parameters that hold the reverse
	 * printing signal box port.
	 */
	private final IServiceExtendedControlFacade configurations;

	enum ControlDirection {
		LENGTH, SIDE;
	}

	public PlcReversePrintingLinkHandler(VariableLink[] variableLinks,
			IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.melvelor.register.twincat.database.handler.links.AbstractLinkHandler
	 * #createLinkDefinitions(de.melvelor.connectivity.api.system.entities.
	 * plc.PLCProject,
	 * de.melvelor.connectivity.api.system.entities.devices.EtherCATBox)
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, EtherCATBox terminal) {

		int boxPort = terminal.getAddress();

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// One terminal may serve several print units, so every matching index is collected rather
		// than just the first.
		List<Integer> inputTerminalIndicesList = this
				.getInputTerminalIndicesFromPort(boxPort);
		if (inputTerminalIndicesList.isEmpty()) {
			log.debug("No input terminals for reverse printing signal configured with port "
					+ boxPort
					+ ", skip linking "
					+ plcProject.getPath() + "-" + terminal.getPath());
			return variableLinkDefinitions;
		}

		// Produces indices times templates definitions, ordered by unit and then by template; for
		// example, two matching units and three templates give six entries.
		for (int inputTerminalIndex : inputTerminalIndicesList) {
			for (VariableLink link : variableLink) {
				// Maps the print unit index onto four channels per terminal: index 0 gives channel
				// 1, index 3 gives channel 4 and index 5 wraps back to channel 2.
				int inputChannel = 1 + inputTerminalIndex % 4;
				// The placeholder is one-based, so index 5 fills it with 6.
				String plcVarPath = link.getVarA().replaceAll(
						"#PRINT_UNIT_INDEX#",
						Integer.toString(inputTerminalIndex + 1));
				String terminalVarPath = link.getVarB().replaceAll(
						"#INPUT_CHANNEL#", Integer.toString(inputChannel));
				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);
				variableLinkDefinitions.add(new VariableLinkDefinition(link
						.getBitOffsetA(), link.getBitOffsetB(),
						link.getBitSize(), plcProject
						.getPath()
						+ "^" + plcVarPath, terminal.getPath()
						+ "^" + terminalVarPath));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Scans print units 0 to count-1 in ascending order and returns each index whose reverse
	 * printing signal box port equals the given port; an empty list means no unit uses this
	 * terminal.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i)
					.getReversePrintingSignalBoxId().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
