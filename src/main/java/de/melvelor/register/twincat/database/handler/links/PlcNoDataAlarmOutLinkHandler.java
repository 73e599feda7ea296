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
 * This plc mark alarm signal output linker handles the linking of "mark alarm signal in"
 * variable to a digital output in motion terminal which is connected to the register's
 * mark alarm signal input.<br>
 */
public class PlcNoDataAlarmOutLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcNoDataAlarmOutLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;


	public PlcNoDataAlarmOutLinkHandler(VariableLink[] variableLinks, IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations = configurations;
	}


	/**
	 * Generates the {@link VariableLinkDefinition}s for the {@link VariableLink}s which contain all
	 * the information needed by the {@link VariableLinkService} or other low level native code to
	 * perform the TcIo links.<br>
	 *
	 * For each unit and its configured data/alarm out signal a variable link definition is
	 * generated.<br>
	 *
	 * Attention: This method only considers assignment of unit and plc terminal, not whether the
	 * uncontrolled print output monitoring is activated of a particular unit or not. This needs to
	 * be realized directly inside plc program.<br>
	 *
	 * @see AbstractLinkHandler#createLinkDefinitions(Object, Object) for more documentation about
	 * arguments and return type
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {
		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		// Zero-based print unit indices in ascending order. Several units may share one box port.
		List<Integer> outputTerminalIndicesList = getOutputTerminalIndicesFromPort(boxPort);

		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for mark alarm signal configured with port " + boxPort + ", skip linking "
					+ plcProject.getPath() + "-" + terminal.getPath());
			// Returns an empty list, never null, so the caller simply gets no links for this
			// terminal.
			return variableLinkDefinitions;
		}

		// For each unit and its configured mark alarm signal in output a variable link definition is generated.
		for (int outputTerminalIndex : outputTerminalIndicesList) {

			// create links for print unit's mark alarm signal
			for (VariableLink link : variableLink) {

				// The channel wraps every four units. Indices 0 to 3 give channels 1 to 4, and
				// index 5 gives channel 2.
				int outputChannel = (1 + outputTerminalIndex % 4); // channel of any motion terminal goes from 1 to 4

				// The tag takes the one-based unit number, so index 0 becomes "1". The tag has no
				// regex metacharacters, so it matches literally.
				final String plcVarPath = link.getVarA()
					.replaceAll("#PRINT_UNIT_INDEX#", Integer.toString(outputTerminalIndex + 1));

				final String terminalVarPath = link.getVarB()
					.replaceAll("#INPUT_CHANNEL#", Integer.toString(outputChannel));

				log.debug("    plcVarPath = " + plcVarPath);
				log.debug("    terminalVarPath = " + terminalVarPath);

				// The object path and the variable path are joined with "^", on both the plc side
				// and the terminal side.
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
		// The unit count is read on each iteration. With zero units the list is empty.
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations
				.getControlServiceParameters(i)
				.getOutSignalNoDataAlarmBoxId()
				.getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}
}
