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
 * <p>
 * This plc 'controller in automatic and no mark alarm' output linker handles the linking of 'no
 * disabled or marker alarm' output to a digital input in motion terminal which is connected to the
 * register's signal lamp.<br>
 */
public class PlcNoDisabledNoAlarmOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcNoDataAlarmOutLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;


	public PlcNoDisabledNoAlarmOutLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}


	/**
	 * Generates the {@link VariableLinkDefinition}s for the {@link VariableLink}s which contain all
	 * the information needed by the {@link VariableLinkService} or other low level native code to
	 * perform the TcIo links.<br>
	 *
	 * For each unit and its configured 'no disabled or marker alarm' signal a variable link
	 * definition is generated.<br>
	 *
	 * @see AbstractLinkHandler#createLinkDefinitions(Object, Object) for more documentation about
	 * arguments and return type
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		// Zero-based print unit indices whose 'no disabled no alarm' box port equals the terminal
		// address, in ascending order.
		List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(boxPort);

		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for 'conntroller in automatic and no mark alarm' signal configured with port "
					+ boxPort + ", skip linking " + plcProject.getPath() + "-" + terminal.getPath());
			// Returns an empty list, never null, so the caller gets no links for this terminal.
			return variableLinkDefinitions;
		}

		// For each unit and its configured 'no disabled or marker alarm' output a variable link definition is generated.
		for (int outputTerminalIndex : outputTerminalIndicesList) {

			// create links for print unit's 'no disabled or marker alarm' signal
			for (VariableLink link : variableLink) {

				// The channel wraps every four units. Index 4 gives channel 1 again and index 6
				// gives channel 3.
				int outputChannel = (1 + outputTerminalIndex % 4); // channel of any motion terminal goes from 1 to 4

				// The plc path uses the one-based unit number, so index 0 becomes "1". The
				// terminal path uses the wrapped channel.
				final String plcVarPath = link.getVarA()
					.replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(outputTerminalIndex + 1));

				final String terminalVarPath = link.getVarB()
					.replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));

				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);

				// Produces one definition per unit and template, so the count is matching units
				// times the number of templates.
				variableLinkDefinitions.add(new VariableLinkDefinition(
					link.getBitOffsetA(),
					link.getBitOffsetB(),
					link.getBitSize(),
					plcProject.getPath() + "^" + plcVarPath,
					terminal.getPath() + "^" + terminalVarPath));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * @return list of output indices (may be empty) for a given port.
	 */
	private List<Integer> getOutputTerminalIndicesFromPort(int port) {
		List<Integer> indexList = new ArrayList<>();
		// With zero print units, or when no unit uses this port, the list stays empty.
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations
				.getControlServiceParameters(i)
				.getOutSignalNoDisableNoAlarmBoxId()
				.getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
